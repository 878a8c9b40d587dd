/*
 * Adapts an Android Handler to the Executor interface, so work given to execute runs on the thread
 * of that handler's looper. ClickAccessibilityService passes its main-looper handler, which puts
 * the screenshot callback on the main thread.
 */
package com.draviren.autoclickermaui.Platforms.Android.Services;

// Java peer of the managed executor; execute calls are handled by its n_ methods.
public class ClickAccessibilityService_HandlerExecutor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		java.util.concurrent.Executor
{
	private android.os.Handler handler;

	/**
	 * This constructor leaves handler null, so an executor built with it must not be given execute
	 * calls.
	 */
	public ClickAccessibilityService_HandlerExecutor ()
	{
		super ();
		// Only activate the managed instance when this exact class is constructed, not a subclass.
		if (getClass () == ClickAccessibilityService_HandlerExecutor.class) {
			mono.android.TypeManager.Activate ("AutoClickerMaui.Platforms.Android.Services.ClickAccessibilityService+HandlerExecutor, AutoClickerMaui", "", this, new java.lang.Object[] {  });
		}
	}

	public ClickAccessibilityService_HandlerExecutor (android.os.Handler handler)
	{
		super ();
		this.handler = handler;
		if (getClass () == ClickAccessibilityService_HandlerExecutor.class) {
			mono.android.TypeManager.Activate ("AutoClickerMaui.Platforms.Android.Services.ClickAccessibilityService+HandlerExecutor, AutoClickerMaui", "Android.OS.Handler, Mono.Android", this, new java.lang.Object[] { handler });
		}
	}

	public void execute (java.lang.Runnable runnable)
	{
		n_execute (runnable);
	}

	private void n_execute (java.lang.Runnable runnable)
	{
		// execute returns at once; the runnable runs later, in order with other messages posted to
		// the same handler.
		handler.post (runnable);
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
