package com.draviren.autoclickermaui.Platforms.Android.Services;

// Java peer of the managed ClickAccessibilityService; overridden callbacks are handled by its n_ methods.
public class ClickAccessibilityService
	extends android.accessibilityservice.AccessibilityService
	implements
		mono.android.IGCUserPeer
{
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
	}


	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private void n_onDestroy ()
	{
		super.onDestroy ();
	}


	public void onAccessibilityEvent (android.view.accessibility.AccessibilityEvent event)
	{
		n_onAccessibilityEvent (event);
	}

	private void n_onAccessibilityEvent (android.view.accessibility.AccessibilityEvent event)
	{
	}


	public void onInterrupt ()
	{
		n_onInterrupt ();
	}

	private void n_onInterrupt ()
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
