/*
 * Robolectric tests of OnBackPressScreen, filled from apps that MainAsync stores from the promo
 * server. The list shows one row per stored app with its name, description, rating and a per-row
 * background, and a row's button opens that app's link. The app-of-the-day button shows a dialog
 * for the first stored app only once the store has data. The later button finishes the screen.
 */
package com.privonex.onbackpressscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OnBackPressScreenTest {

	@Rule
	public PromoServerRule promo = new PromoServerRule();

	/**
	 * setup runs create, start and resume, so the views exist when this returns.
	 */
	static OnBackPressScreen open() {
		return Robolectric.buildActivity(OnBackPressScreen.class).setup().get();
	}

	/**
	 * Pops the next started intent, so it must follow the click that starts it.
	 */
	static void assertViews(OnBackPressScreen screen, String link) {
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(link, view.getDataString());
	}

	@Test
	public void listShowsOneRowPerStoredApp() throws Exception {
		promo.fetch();
		OnBackPressScreen screen = open();
		ListView list = (ListView) screen.findViewById(R.id.lstview_apps);
		// Two rows match the two apps in the default catalogue.
		assertEquals(2, list.getAdapter().getCount());

		// A null convertView makes the adapter build a fresh row.
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Star Puzzle",
				((TextView) first.findViewById(R.id.dialogappname)).getText().toString());
		assertEquals("Fall asleep to the rain",
				((TextView) second.findViewById(R.id.dialogappdesc)).getText().toString());
		assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.ratingbar)).getRating(), 0);
		// Rows 0 and 1 get different background colours.
		assertEquals(Color.parseColor("#79AEF0"),
				((ColorDrawable) first.findViewById(R.id.itemview).getBackground()).getColor());
		assertEquals(Color.parseColor("#BFDAF8"),
				((ColorDrawable) second.findViewById(R.id.itemview).getBackground()).getColor());

		// Each row's button opens its own app's link, here the second one.
		second.findViewById(R.id.dialog_btn).performClick();
		assertViews(screen, "market://details?id=example.rainsounds");
	}

	@Test
	public void appOfTheDayShowsTheFirstStoredApp() throws Exception {
		// With nothing fetched the store is empty, so the click must show no dialog.
		open().findViewById(R.id.btn_appofftheday).performClick();
		assertNull(ShadowDialog.getLatestDialog());

		promo.fetch();
		// A new screen is opened after the fetch so it reads the filled store.
		OnBackPressScreen screen = open();
		screen.findViewById(R.id.btn_appofftheday).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Star Puzzle",
				((TextView) dialog.findViewById(R.id.dialogappname)).getText().toString());
		assertEquals("Slide the stars into place",
				((TextView) dialog.findViewById(R.id.dialogappdesc)).getText().toString());
		dialog.findViewById(R.id.dialog_btn).performClick();
		assertViews(screen, "market://details?id=example.starpuzzle");
	}

	@Test
	public void laterClosesTheScreen() {
		OnBackPressScreen screen = open();
		// The later button finishes the activity.
		screen.findViewById(R.id.btn_later).performClick();
		assertTrue(screen.isFinishing());
	}

}
