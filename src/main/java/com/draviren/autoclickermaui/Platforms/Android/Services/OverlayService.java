package com.draviren.autoclickermaui.Platforms.Android.Services;

// Java peer of the managed OverlayService; overridden callbacks are handled by its n_ methods.
public class OverlayService
	extends android.app.Service
	implements
		mono.android.IGCUserPeer
{
	public OverlayService ()
	{
		super ();
		// Only activate the managed instance when this exact class is constructed, not a subclass.
		if (getClass () == OverlayService.class) {
			mono.android.TypeManager.Activate ("AutoClickerMaui.Platforms.Android.OverlayService, AutoClickerMaui", "", this, new java.lang.Object[] {  });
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


	public int onStartCommand (android.content.Intent intent, int flags, int startId)
	{
		return n_onStartCommand (intent, flags, startId);
	}

	private int n_onStartCommand (android.content.Intent intent, int flags, int startId)
	{
		return START_STICKY;
	}


	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private void n_onDestroy ()
	{
		super.onDestroy ();
	}


	public android.os.IBinder onBind (android.content.Intent intent)
	{
		return n_onBind (intent);
	}

	private android.os.IBinder n_onBind (android.content.Intent intent)
	{
		return null;
	}


	public void onConfigurationChanged (android.content.res.Configuration newConfig)
	{
		n_onConfigurationChanged (newConfig);
	}

	private void n_onConfigurationChanged (android.content.res.Configuration newConfig)
	{
		super.onConfigurationChanged (newConfig);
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
