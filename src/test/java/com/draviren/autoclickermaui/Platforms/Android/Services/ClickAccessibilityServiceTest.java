/*
 * Tests how ClickAccessibilityService picks a tap target from view-click events in other apps and
 * then taps it over and over with dispatched gestures. Each test builds a new service and keeps
 * the shadow's list of dispatched gestures, which grows by one per tap. Tests finish or cancel
 * gestures by hand through their callbacks and move the main looper's clock forward to run the
 * repeat timer. The static instance is set when the service is created and cleared when it is
 * destroyed.
 */
package com.draviren.autoclickermaui.Platforms.Android.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.graphics.RectF;
import android.graphics.Rect;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowAccessibilityService;

@RunWith (RobolectricTestRunner.class)
public class ClickAccessibilityServiceTest
{
	private ServiceController<ClickAccessibilityService> controller;
	private ClickAccessibilityService service;
	private List<ShadowAccessibilityService.GestureDispatch> taps;

	@Before
	public void create ()
	{
		controller = Robolectric.buildService (ClickAccessibilityService.class).create ();
		service = controller.get ();
		// The tests read this list's size again after later taps, so it must reflect dispatches
		// made after this call.
		taps = ((ShadowAccessibilityService) Shadow.extract (service)).getGesturesDispatched ();
	}

	private void event (int type, String packageName, boolean withSource)
	{
		AccessibilityEvent event = new AccessibilityEvent (type);
		event.setPackageName (packageName);
		if (withSource) {
			AccessibilityNodeInfo node = new AccessibilityNodeInfo ();
			// These bounds centre on (200, 300): (100 + 300) / 2 and (200 + 400) / 2, which is the
			// tap point the first test expects.
			node.setBoundsInScreen (new Rect (100, 200, 300, 400));
			((ShadowAccessibilityRecord) Shadow.extract (event)).setSourceNode (node);
		}
		service.onAccessibilityEvent (event);
	}

	private void idle (long ms)
	{
		// idleFor advances the paused main looper's clock and runs only the tasks due by then, so
		// the repeat delay can be checked to the millisecond.
		shadowOf (Looper.getMainLooper ()).idleFor (Duration.ofMillis (ms));
	}

	@Test
	public void tapsTheViewClickedInAnotherAppEvery500ms ()
	{
		assertEquals (service, ClickAccessibilityService.instance);
		event (AccessibilityEvent.TYPE_VIEW_CLICKED, "com.example.game", true);
		// startClicking gives true only when a target was set, and it dispatches the first tap at
		// once, before any looper time passes.
		assertTrue (service.startClicking ());

		assertEquals (1, taps.size ());
		GestureDescription.StrokeDescription stroke = taps.get (0).description ().getStroke (0);
		RectF point = new RectF ();
		// A single-point path has bounds of zero size, so the expected RectF pins the tap exactly
		// at the source's centre; the stroke is held for 50 ms.
		stroke.getPath ().computeBounds (point, true);
		assertEquals (new RectF (200, 300, 200, 300), point);
		assertEquals (50, stroke.getDuration ());

		// The next tap is scheduled only once the gesture reports completion: at 499 ms nothing is
		// due, and at 500 ms the second dispatch appears.
		taps.get (0).callback ().onCompleted (taps.get (0).description ());
		idle (499);
		assertEquals (1, taps.size ());
		idle (1);
		assertEquals (2, taps.size ());
	}

	@Test
	public void ownOtherAndSourcelessEventsSetNoTarget ()
	{
		// Each event lacks one condition for a target: the first comes from this app's own
		// package, the second has no source node, and the third is a focus event, not a click.
		event (AccessibilityEvent.TYPE_VIEW_CLICKED, service.getPackageName (), true);
		event (AccessibilityEvent.TYPE_VIEW_CLICKED, "com.example.game", false);
		event (AccessibilityEvent.TYPE_VIEW_FOCUSED, "com.example.game", true);
		assertFalse (service.startClicking ());
		assertFalse (service.isClicking ());
		assertEquals (0, taps.size ());
	}

	@Test
	public void cancelInterruptAndEndStopClicking ()
	{
		event (AccessibilityEvent.TYPE_VIEW_CLICKED, "com.example.game", true);
		service.startClicking ();
		// A cancelled gesture ends clicking outright, with no retry.
		taps.get (0).callback ().onCancelled (taps.get (0).description ());
		assertFalse (service.isClicking ());

		service.startClicking ();
		taps.get (1).callback ().onCompleted (taps.get (1).description ());
		// onInterrupt also drops the repeat that was already pending: a full second of idling adds
		// no tap beyond the two already dispatched.
		service.onInterrupt ();
		assertFalse (service.isClicking ());
		idle (1000);
		assertEquals (2, taps.size ());

		service.startClicking ();
		// Destroying the service stops clicking and clears the static instance, so no one holds a
		// stale service.
		controller.destroy ();
		assertFalse (service.isClicking ());
		assertNull (ClickAccessibilityService.instance);
	}
}
