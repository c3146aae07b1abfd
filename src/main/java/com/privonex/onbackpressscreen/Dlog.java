/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.privonex.onbackpressscreen;

import android.util.Log;

public class Dlog {

	private static String LOG_TAG = "mytag";

	public static void add(String text) {
		Log.d(LOG_TAG, text);
	}

}
