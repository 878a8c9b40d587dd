/*
 * Tests that ClickAccessibilityService.takeScreenshot saves the screen as a PNG in the app's
 * external Pictures folder and toasts the saved path. When the shadow reports a failure, it must
 * instead toast the error code and write nothing. Native graphics mode lets real Bitmap encoding
 * and decoding run. WrappableBitmap stands in for wrapping the screenshot's hardware buffer and
 * keeps the bitmap it returns, so the saved file can be compared with it. Results arrive on the
 * main looper, so each test idles the looper before checking.
 */
package com.draviren.autoclickermaui.Platforms.Android.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.hardware.HardwareBuffer;
import android.os.Environment;
import android.os.Looper;

import com.draviren.autoclickermaui.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowNativeBitmap;
import org.robolectric.shadows.ShadowToast;

@RunWith (RobolectricTestRunner.class)
@Config (shadows = ScreenshotTest.WrappableBitmap.class)
@GraphicsMode (GraphicsMode.Mode.NATIVE)
public class ScreenshotTest
{
	// Gives the host what it lacks: a bitmap of the screenshot buffer's size.
	@Implements (value = Bitmap.class, callNativeMethodsByDefault = true)
	public static class WrappableBitmap extends ShadowNativeBitmap
	{
		// Static so the test can reach the bitmap the service was handed; it holds only the latest
		// one, which is enough since each test takes one screenshot.
		static Bitmap wrapped;

		@Implementation
		protected static Bitmap wrapHardwareBuffer (HardwareBuffer buffer, ColorSpace colorSpace)
		{
			// A new ARGB_8888 bitmap of the buffer's width and height, so the saved image has the
			// real screenshot's size.
			wrapped = Bitmap.createBitmap (buffer.getWidth (), buffer.getHeight (), Bitmap.Config.ARGB_8888);
			return wrapped;
		}
	}

	private ClickAccessibilityService service;
	private File folder;

	@Before
	public void create ()
	{
		service = Robolectric.setupService (ClickAccessibilityService.class);
		// This is the folder the service writes into; the tests expect it to start empty.
		folder = service.getExternalFilesDir (Environment.DIRECTORY_PICTURES);
	}

	@Test
	public void savesTheScreenAsPng () throws IOException
	{
		service.takeScreenshot ();
		shadowOf (Looper.getMainLooper ()).idle ();

		File[] files = folder.listFiles ();
		assertEquals (1, files.length);
		// Exactly one file, named screenshot- then digits then .png.
		assertTrue (files[0].getName ().matches ("screenshot-\\d+\\.png"));
		assertEquals (service.getString (R.string.screenshot_saved, files[0].getPath ()), ShadowToast.getTextOfLatestToast ());
		byte[] png = Files.readAllBytes (files[0].toPath ());
		Bitmap bitmap = BitmapFactory.decodeByteArray (png, 0, png.length);
		// PNG is lossless, so decoding the file and comparing pixel for pixel with the wrapped
		// bitmap shows the service saved exactly the image it was given.
		assertTrue (bitmap.sameAs (WrappableBitmap.wrapped));
	}

	@Test
	public void failureToastsTheErrorCodeAndSavesNothing ()
	{
		((ShadowAccessibilityService) Shadow.extract (service)).setTakeScreenshotErrorCode (AccessibilityService.ERROR_TAKE_SCREENSHOT_NO_ACCESSIBILITY_ACCESS);
		service.takeScreenshot ();
		shadowOf (Looper.getMainLooper ()).idle ();
		assertEquals (service.getString (R.string.screenshot_failed, AccessibilityService.ERROR_TAKE_SCREENSHOT_NO_ACCESSIBILITY_ACCESS), ShadowToast.getTextOfLatestToast ());
		// After a failure the folder stays empty, so no partial file is written.
		assertEquals (0, folder.list ().length);
	}
}
