/*
 * Shows a floating Start/Stop button above other apps and turns touches on it into commands for
 * ClickAccessibilityService. onCreate adds the button as an overlay window, and its position lives
 * in params.x and params.y, which dragging changes and configuration changes keep on screen. The
 * static instance lets the accessibility service relabel the button through showClicking, and
 * onDestroy stops any clicking before it removes the window.
 */
package com.draviren.autoclickermaui.Platforms.Android.Services;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.draviren.autoclickermaui.R;

// Java peer of the managed OverlayService; overridden callbacks are handled by its n_ methods.
public class OverlayService
	extends android.app.Service
	implements
		mono.android.IGCUserPeer
{
	// The running overlay, for the accessibility service to show whether it clicks; null while it isn't running.
	static OverlayService instance;

	private WindowManager windowManager;
	private Button button;
	private WindowManager.LayoutParams params;
	/**
	 * Finger and window positions at ACTION_DOWN; each move is measured from these, not from the
	 * previous move, so rounding does not add up.
	 */
	private float downX, downY;
	private int downWindowX, downWindowY;
	/**
	 * Set once the finger passes the touch slop, so that ACTION_UP does not count the gesture as a
	 * press.
	 */
	private boolean dragged;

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
		instance = this;
		windowManager = getSystemService (WindowManager.class);
		button = new Button (this);
		button.setText (R.string.start);
		button.setOnTouchListener (this::onTouch);
		params = new WindowManager.LayoutParams (WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// With TOP|START gravity, params.x and params.y are offsets from the top-left corner,
		// which the drag and clamp arithmetic relies on.
		params.gravity = Gravity.TOP | Gravity.START;
		windowManager.addView (button, params);
	}


	public int onStartCommand (android.content.Intent intent, int flags, int startId)
	{
		return n_onStartCommand (intent, flags, startId);
	}

	private int n_onStartCommand (android.content.Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service if its process is killed, which
		// brings the overlay back through onCreate.
		return START_STICKY;
	}


	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private void n_onDestroy ()
	{
		if (ClickAccessibilityService.instance != null)
			ClickAccessibilityService.instance.stopClicking ();
		windowManager.removeView (button);
		instance = null;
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

	// After a rotation or size change, the window is moved back inside the screen.
	private void n_onConfigurationChanged (android.content.res.Configuration newConfig)
	{
		super.onConfigurationChanged (newConfig);
		Rect bounds = windowManager.getCurrentWindowMetrics ().getBounds ();
		// On a 1080-wide screen with a 200-wide button, x = 950 becomes min(950, 880) = 880, and a
		// negative x becomes 0.
		params.x = Math.max (0, Math.min (params.x, bounds.width () - button.getWidth ()));
		params.y = Math.max (0, Math.min (params.y, bounds.height () - button.getHeight ()));
		windowManager.updateViewLayout (button, params);
	}

	void showClicking (boolean on)
	{
		button.setText (on ? R.string.stop : R.string.start);
	}

	// A drag moves the window; a tap starts or stops clicking; a long press takes a screenshot.
	private boolean onTouch (View view, MotionEvent event)
	{
		switch (event.getActionMasked ()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX ();
			downY = event.getRawY ();
			downWindowX = params.x;
			downWindowY = params.y;
			dragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX () - downX, dy = event.getRawY () - downY;
			// Until the finger moves the scaled touch slop from where it went down, small jitter
			// is ignored, so a tap does not become a drag.
			if (!dragged && Math.hypot (dx, dy) < ViewConfiguration.get (this).getScaledTouchSlop ())
				return true;
			dragged = true;
			// The cast truncates: dx = 12.7 moves the window 12 pixels from its place at
			// ACTION_DOWN.
			params.x = downWindowX + (int) dx;
			params.y = downWindowY + (int) dy;
			windowManager.updateViewLayout (button, params);
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragged)
				press (event.getEventTime () - event.getDownTime () >= ViewConfiguration.getLongPressTimeout ());
			return true;
		}
		return false;
	}

	private void press (boolean longPress)
	{
		ClickAccessibilityService service = ClickAccessibilityService.instance;
		// Without the service nothing can run, so the user is told to enable it; a false from
		// startClicking means no target is recorded yet.
		if (service == null)
			Toast.makeText (this, R.string.enable_service, Toast.LENGTH_LONG).show ();
		else if (longPress)
			service.takeScreenshot ();
		else if (service.isClicking ())
			service.stopClicking ();
		else if (!service.startClicking ())
			Toast.makeText (this, R.string.choose_target, Toast.LENGTH_LONG).show ();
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
