package com.dortaren;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen: the heart colour that LoveWallpaper.SnowEngine listens to.
 */
public class LoveWallpaperSettings extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("wallpapersettings");
		addPreferencesFromResource(R.xml.wallpaper_settings);
	}

}
