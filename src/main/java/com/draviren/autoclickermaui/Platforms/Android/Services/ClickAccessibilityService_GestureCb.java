/*
 * Receives the result of each tap that ClickAccessibilityService dispatches and so drives the
 * click loop: a completed tap schedules the next one, and a cancelled tap ends the loop. It keeps
 * no state and reaches the service only through its static instance, so results that come after
 * the service is destroyed are dropped.
 */
package com.draviren.autoclickermaui.Platforms.Android.Services;

// Java peer of the managed gesture result callback; results are handled by its n_ methods.
public class ClickAccessibilityService_GestureCb
	extends android.accessibilityservice.AccessibilityService.GestureResultCallback
	implements
		mono.android.IGCUserPeer
{
	public ClickAccessibilityService_GestureCb ()
	{
		super ();
		// Only activate the managed instance when this exact class is constructed, not a subclass.
		if (getClass () == ClickAccessibilityService_GestureCb.class) {
			mono.android.TypeManager.Activate ("AutoClickerMaui.Platforms.Android.Services.ClickAccessibilityService+GestureCb, AutoClickerMaui", "", this, new java.lang.Object[] {  });
		}
	}

	public void onCompleted (android.accessibilityservice.GestureDescription gestureDescription)
	{
		n_onCompleted (gestureDescription);
	}

	// The next tap follows 500 ms after this one, while clicking is on.
	private void n_onCompleted (android.accessibilityservice.GestureDescription gestureDescription)
	{
		ClickAccessibilityService service = ClickAccessibilityService.instance;
		// Checking isClicking here ends the loop when stopClicking ran while a tap was in flight,
		// since removeCallbacks cannot cancel a tap not yet posted.
		if (service != null && service.isClicking ())
			service.handler.postDelayed (service.nextTap, 500);
	}


	public void onCancelled (android.accessibilityservice.GestureDescription gestureDescription)
	{
		n_onCancelled (gestureDescription);
	}

	private void n_onCancelled (android.accessibilityservice.GestureDescription gestureDescription)
	{
		ClickAccessibilityService service = ClickAccessibilityService.instance;
		// Any cancelled tap ends the loop instead of retrying, and stopClicking resets the overlay
		// label.
		if (service != null)
			service.stopClicking ();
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
