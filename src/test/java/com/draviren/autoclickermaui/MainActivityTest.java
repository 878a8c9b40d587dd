/*
 * Robolectric tests that launch MainActivity and check where it sends the user at each stage of
 * setup: the overlay permission screen first, then accessibility settings while the click service
 * has no live instance, and the overlay service once both are in place. Each test builds a fresh
 * activity through launch, and the static service instance is cleared before every test.
 */
package com.draviren.autoclickermaui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.draviren.autoclickermaui.Platforms.Android.Services.ClickAccessibilityService;
import com.draviren.autoclickermaui.Platforms.Android.Services.OverlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith (RobolectricTestRunner.class)
public class MainActivityTest
{
	@Before
	public void noService ()
	{
		// The instance field is static, so it outlives a test; without this reset, the service set
		// up in startsTheOverlayOnceSetUp would make later tests see the service as already on.
		ClickAccessibilityService.instance = null;
	}

	private MainActivity launch ()
	{
		return Robolectric.buildActivity (MainActivity.class).setup ().get ();
	}

	@Test
	public void startsTheOverlayOnceSetUp ()
	{
		ShadowSettings.setCanDrawOverlays (true);
		// Creating the service sets the static instance, which is what MainActivity reads as the
		// service being on.
		Robolectric.setupService (ClickAccessibilityService.class);
		Intent started = shadowOf (launch ()).getNextStartedService ();
		assertEquals (OverlayService.class.getName (), started.getComponent ().getClassName ());
	}

	@Test
	public void asksForTheOverlayPermissionFirst ()
	{
		// Overlay permission is left unset here, so the activity stops at the permission screen;
		// the data URI names this app's package so the settings page opens on it.
		MainActivity activity = launch ();
		Intent opened = shadowOf (activity).getNextStartedActivity ();
		assertEquals (Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.getAction ());
		assertEquals ("package:" + activity.getPackageName (), opened.getDataString ());
	}

	@Test
	public void opensAccessibilitySettingsWhileTheServiceIsOff ()
	{
		ShadowSettings.setCanDrawOverlays (true);
		Intent opened = shadowOf (launch ()).getNextStartedActivity ();
		assertEquals (Settings.ACTION_ACCESSIBILITY_SETTINGS, opened.getAction ());
	}
}
