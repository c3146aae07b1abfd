/*
 * Robolectric tests of AppLauncher. On start it shows a toast asking for the love live wallpaper
 * and starts the system live-wallpaper chooser. Back starts OnBackPressScreen and finishes the
 * launcher.
 */
package com.dortaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.privonex.onbackpressscreen.MainAsync;
import com.privonex.onbackpressscreen.OnBackPressScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

	/**
	 * MainAsync.URL is static, so it is reset before every test rather than left as an earlier
	 * test set it.
	 */
	@Before
	public void pointAtThisMachine() {
		// A closed port: the launch job needs no promo server.
		MainAsync.URL = "http://127.0.0.1:9/geturls";
	}

	@Test
	public void launchAsksForTheLiveWallpaper() {
		Activity launcher = Robolectric.buildActivity(AppLauncher.class).setup().get();
		assertEquals("Please Select Love Live Wallpaper", ShadowToast.getTextOfLatestToast());
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
				shadowOf(launcher).getNextStartedActivity().getAction());
	}

	@Test
	public void backLeavesThroughOnBackPressScreen() {
		Activity launcher = Robolectric.buildActivity(AppLauncher.class).setup().get();
		// Pops the chooser intent started at launch, so the next call returns what back starts.
		shadowOf(launcher).getNextStartedActivity();
		launcher.onBackPressed();
		assertEquals(OnBackPressScreen.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

}
