/*
 * Tests the floating button window that OverlayService adds when it is created, and how touches on
 * that button control ClickAccessibilityService. A short tap toggles clicking and the button's
 * text, a drag moves the window instead, and a long press asks for a screenshot. Taps made without
 * a running service or a chosen target only show a toast. Windows are read from the shadow window
 * manager, and touches are synthetic down, move and up events sent straight to the button. Before
 * each test the clicker's static instance is cleared, so the overlay sees no service until
 * startClicker sets one up.
 */
package com.draviren.autoclickermaui.Platforms.Android.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.draviren.autoclickermaui.R;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith (RobolectricTestRunner.class)
public class OverlayServiceTest
{
	private ServiceController<OverlayService> controller;
	private OverlayService overlay;
	private Button button;
	private ClickAccessibilityService clicker;

	@Before
	public void create ()
	{
		// Cleared first so that tapWithoutServiceOrTargetOnlyToasts really starts with no service
		// and gets the enable-service toast.
		ClickAccessibilityService.instance = null;
		controller = Robolectric.buildService (OverlayService.class).create ();
		overlay = controller.get ();
		// The overlay adds just one view, the button; the first test checks that the count is 1.
		button = (Button) windows ().get (0);
	}

	private void startClicker (boolean withTarget)
	{
		clicker = Robolectric.setupService (ClickAccessibilityService.class);
		if (withTarget) {
			AccessibilityEvent event = new AccessibilityEvent (AccessibilityEvent.TYPE_VIEW_CLICKED);
			event.setPackageName ("com.example.game");
			((ShadowAccessibilityRecord) Shadow.extract (event)).setSourceNode (new AccessibilityNodeInfo ());
			clicker.onAccessibilityEvent (event);
		}
	}

	private void touch (long heldMs, float dx, float dy)
	{
		// The down event is at time 0 and (10, 10); the move and up events carry time heldMs and
		// are offset by dx and dy. So touch (10, 30, 40) is a 10 ms press that ends 30 px right
		// and 40 px down.
		button.dispatchTouchEvent (MotionEvent.obtain (0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent (MotionEvent.obtain (0, heldMs, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
		button.dispatchTouchEvent (MotionEvent.obtain (0, heldMs, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
	}

	private List<View> windows ()
	{
		// The shadow window manager lists every view added and not yet removed, so the final test
		// can expect 0 after destroy.
		return ((ShadowWindowManagerImpl) Shadow.extract (overlay.getSystemService (WindowManager.class))).getViews ();
	}

	private WindowManager.LayoutParams window ()
	{
		// The button's layout params are the window's params, so their x and y are the overlay's
		// position on screen.
		return (WindowManager.LayoutParams) button.getLayoutParams ();
	}

	@Test
	public void tapsStartAndStopClicking ()
	{
		assertEquals (1, windows ().size ());
		assertEquals (WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, window ().type);
		assertEquals (overlay.getString (R.string.start), button.getText ().toString ());
		startClicker (true);

		// Ten milliseconds with no movement counts as a tap, neither a drag nor a long press.
		touch (10, 0, 0);
		assertTrue (clicker.isClicking ());
		assertEquals (overlay.getString (R.string.stop), button.getText ().toString ());

		touch (10, 0, 0);
		assertFalse (clicker.isClicking ());
		assertEquals (overlay.getString (R.string.start), button.getText ().toString ());
	}

	@Test
	public void dragMovesTheWindowWithoutToggling ()
	{
		startClicker (true);
		touch (10, 30, 40);
		// The window moves by exactly the 30, 40 drag, which means it starts at 0, 0.
		assertEquals (30, window ().x);
		assertEquals (40, window ().y);
		assertFalse (clicker.isClicking ());
	}

	@Test
	public void tapWithoutServiceOrTargetOnlyToasts ()
	{
		touch (10, 0, 0);
		assertEquals (overlay.getString (R.string.enable_service), ShadowToast.getTextOfLatestToast ());

		startClicker (false);
		touch (10, 0, 0);
		assertEquals (overlay.getString (R.string.choose_target), ShadowToast.getTextOfLatestToast ());
		assertFalse (clicker.isClicking ());
	}

	@Test
	public void longPressTakesAScreenshot ()
	{
		startClicker (true);
		((ShadowAccessibilityService) Shadow.extract (clicker)).setTakeScreenshotErrorCode (AccessibilityService.ERROR_TAKE_SCREENSHOT_INTERVAL_TIME_SHORT);
		// Holding for exactly the long-press timeout reaches the long-press threshold without
		// moving.
		touch (ViewConfiguration.getLongPressTimeout (), 0, 0);
		// The screenshot result comes back on the main looper, so the looper must be idled before
		// the toast exists.
		shadowOf (Looper.getMainLooper ()).idle ();
		assertEquals (overlay.getString (R.string.screenshot_failed, AccessibilityService.ERROR_TAKE_SCREENSHOT_INTERVAL_TIME_SHORT), ShadowToast.getTextOfLatestToast ());
		assertFalse (clicker.isClicking ());
	}

	@Test
	public void configurationChangeBringsTheWindowBackOnScreen ()
	{
		// A 5000 px drag pushes the window far off screen; the configuration change must move it
		// back inside the display. The last check makes sure x is clamped to the edge rather than
		// reset to 0.
		touch (10, 5000, 5000);
		overlay.onConfigurationChanged (overlay.getResources ().getConfiguration ());
		DisplayMetrics screen = overlay.getResources ().getDisplayMetrics ();
		assertTrue (window ().x >= 0 && window ().x + button.getWidth () <= screen.widthPixels);
		assertTrue (window ().y >= 0 && window ().y + button.getHeight () <= screen.heightPixels);
		assertTrue (window ().x > 0);
	}

	@Test
	public void endStopsClickingAndRemovesTheWindow ()
	{
		startClicker (true);
		touch (10, 0, 0);
		// Clicking is on at this point, so destroy must both stop it and remove the window.
		controller.destroy ();
		assertFalse (clicker.isClicking ());
		assertEquals (0, windows ().size ());
	}
}
