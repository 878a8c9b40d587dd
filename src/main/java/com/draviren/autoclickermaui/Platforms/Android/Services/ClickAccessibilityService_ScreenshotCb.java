/*
 * Turns a screenshot result into a PNG file and reports the outcome in a long toast. On success
 * the hardware buffer is wrapped as a bitmap and compressed into a new file named by the current
 * time, and the buffer is closed whether or not writing worked; on failure only the error code is
 * shown. Both paths reach the service, for its files folder and its strings, through
 * ClickAccessibilityService.instance.
 */
package com.draviren.autoclickermaui.Platforms.Android.Services;

import android.graphics.Bitmap;
import android.hardware.HardwareBuffer;
import android.os.Environment;
import android.widget.Toast;

import com.draviren.autoclickermaui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
		toast (R.string.screenshot_failed, errorCode);
	}


	public void onSuccess (android.accessibilityservice.AccessibilityService.ScreenshotResult screenshotResult)
	{
		n_onSuccess (screenshotResult);
	}

	// The screenshot is saved as a PNG file in the service's pictures folder.
	private void n_onSuccess (android.accessibilityservice.AccessibilityService.ScreenshotResult screenshotResult)
	{
		ClickAccessibilityService service = ClickAccessibilityService.instance;
		HardwareBuffer buffer = screenshotResult.getHardwareBuffer ();
		Bitmap bitmap = Bitmap.wrapHardwareBuffer (buffer, screenshotResult.getColorSpace ());
		// The millisecond time in the name keeps screenshots from overwriting each other, unless
		// two finish in the same millisecond.
		File file = new File (service.getExternalFilesDir (Environment.DIRECTORY_PICTURES), "screenshot-" + System.currentTimeMillis () + ".png");
		try (FileOutputStream out = new FileOutputStream (file)) {
			// PNG is lossless, so the quality value of 100 does not change the output.
			bitmap.compress (Bitmap.CompressFormat.PNG, 100, out);
			toast (R.string.screenshot_saved, file.getPath ());
		} catch (IOException e) {
			toast (R.string.screenshot_failed, e.getMessage ());
		} finally {
			buffer.close ();
		}
	}

	private void toast (int message, java.lang.Object detail)
	{
		ClickAccessibilityService service = ClickAccessibilityService.instance;
		// message is a format string resource, and detail fills its placeholder: the error code,
		// the saved path or the exception message.
		Toast.makeText (service, service.getString (message, detail), Toast.LENGTH_LONG).show ();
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
