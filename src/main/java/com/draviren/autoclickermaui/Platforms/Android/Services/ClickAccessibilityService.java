/*
 * Taps one screen point again and again for the user, and takes screenshots on request. The point
 * comes from the user's own click in another app; startClicking taps once, and the gesture
 * callback posts each next tap through handler and nextTap for as long as clicking stays true.
 * stopClicking clears the flag and removes any pending tap, and setClicking keeps the overlay
 * button label in step with the flag. The static instance is how the overlay and both callbacks
 * reach the service.
 */
package com.draviren.autoclickermaui.Platforms.Android.Services;

import android.accessibilityservice.GestureDescription;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

// Java peer of the managed ClickAccessibilityService; overridden callbacks are handled by its n_ methods.
public class ClickAccessibilityService
	extends android.accessibilityservice.AccessibilityService
	implements
		mono.android.IGCUserPeer
{
	// The running service, for the overlay and MainActivity; null while it isn't running.
	public static ClickAccessibilityService instance;

	/**
	 * Bound to the main looper, so posted taps and screenshot callbacks run on the main thread; it
	 * is set in onCreate, and stopClicking and takeScreenshot rely on that.
	 */
	Handler handler;
	/**
	 * A single fixed Runnable, so removeCallbacks in stopClicking finds and cancels the tap the
	 * gesture callback posted.
	 */
	final Runnable nextTap = this::tap;
	private PointF target;
	private boolean clicking;

	public ClickAccessibilityService ()
	{
		super ();
		// Only activate the managed instance when this exact class is constructed, not a subclass.
		if (getClass () == ClickAccessibilityService.class) {
			mono.android.TypeManager.Activate ("AutoClickerMaui.Platforms.Android.Services.ClickAccessibilityService, AutoClickerMaui", "", this, new java.lang.Object[] {  });
		}
	}

	public void onCreate ()
	{
		n_onCreate ();
	}

	private void n_onCreate ()
	{
		super.onCreate ();
		handler = new Handler (Looper.getMainLooper ());
		instance = this;
	}


	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private void n_onDestroy ()
	{
		// Ends the loop before instance goes null, so a tap still in flight finds no service to
		// reschedule.
		stopClicking ();
		instance = null;
		super.onDestroy ();
	}


	public void onAccessibilityEvent (android.view.accessibility.AccessibilityEvent event)
	{
		n_onAccessibilityEvent (event);
	}

	// A click by hand in another app sets the target: the centre of the clicked view.
	private void n_onAccessibilityEvent (android.view.accessibility.AccessibilityEvent event)
	{
		// Only clicks in other apps count; a press on this app's own overlay button is ignored, so
		// pressing Start does not move the target onto the button.
		if (event.getEventType () != AccessibilityEvent.TYPE_VIEW_CLICKED || TextUtils.equals (getPackageName (), event.getPackageName ()))
			return;
		AccessibilityNodeInfo source = event.getSource ();
		if (source == null)
			return;
		Rect bounds = new Rect ();
		source.getBoundsInScreen (bounds);
		// For bounds (100, 200, 300, 260) the target becomes (200.0, 230.0).
		target = new PointF (bounds.exactCenterX (), bounds.exactCenterY ());
	}


	public void onInterrupt ()
	{
		n_onInterrupt ();
	}

	private void n_onInterrupt ()
	{
		stopClicking ();
	}

	public boolean isClicking ()
	{
		return clicking;
	}

	// Starts tapping the target; false, and nothing starts, while no target is recorded.
	public boolean startClicking ()
	{
		if (target == null)
			return false;
		setClicking (true);
		tap ();
		return true;
	}

	public void stopClicking ()
	{
		handler.removeCallbacks (nextTap);
		setClicking (false);
	}

	private void setClicking (boolean on)
	{
		clicking = on;
		if (OverlayService.instance != null)
			OverlayService.instance.showClicking (on);
	}

	private void tap ()
	{
		// A stroke of one point lasting 50 ms, starting at once, is a 50 ms tap at the target.
		Path path = new Path ();
		path.moveTo (target.x, target.y);
		GestureDescription gesture = new GestureDescription.Builder ()
			.addStroke (new GestureDescription.StrokeDescription (path, 0, 50))
			.build ();
		dispatchGesture (gesture, new ClickAccessibilityService_GestureCb (), null);
	}

	public void takeScreenshot ()
	{
		takeScreenshot (Display.DEFAULT_DISPLAY, new ClickAccessibilityService_HandlerExecutor (handler), new ClickAccessibilityService_ScreenshotCb ());
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
