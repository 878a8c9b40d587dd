package com.draviren.autoclickermaui.Platforms.Android.Services;

// Java peer of the managed screenshot callback; results are handled by its n_ methods.
public class ClickAccessibilityService_ScreenshotCb
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		android.accessibilityservice.AccessibilityService.TakeScreenshotCallback
{
	public ClickAccessibilityService_ScreenshotCb ()
	{
		super ();
		// Only activate the managed instance when this exact class is constructed, not a subclass.
		if (getClass () == ClickAccessibilityService_ScreenshotCb.class) {
			mono.android.TypeManager.Activate ("AutoClickerMaui.Platforms.Android.Services.ClickAccessibilityService+ScreenshotCb, AutoClickerMaui", "", this, new java.lang.Object[] {  });
		}
	}

	public void onFailure (int errorCode)
	{
		n_onFailure (errorCode);
	}

	private void n_onFailure (int errorCode)
	{
	}


	public void onSuccess (android.accessibilityservice.AccessibilityService.ScreenshotResult screenshotResult)
	{
		n_onSuccess (screenshotResult);
	}

	private void n_onSuccess (android.accessibilityservice.AccessibilityService.ScreenshotResult screenshotResult)
	{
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
