/*
 * Starts MainActivity by hand through create, start and resume, then prints the action and data of
 * the first activity it opened; it asserts nothing, so it is meant to be run and read.
 */
package com.draviren.autoclickermaui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app as the phone's launcher would and prints what it opened: mvn -q test -Dtest=StartApp
@RunWith (RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void launch ()
	{
		// This chain leaves out the postCreate and visible steps that setup() in MainActivityTest
		// also runs.
		MainActivity activity = Robolectric.buildActivity (MainActivity.class).create ().start ().resume ().get ();
		Intent opened = shadowOf (activity).getNextStartedActivity ();
		System.out.println ("MainActivity resumed; it opened: " + opened.getAction () + " " + opened.getDataString ());
	}
}
