/*
 * Launcher activity that starts a MainAsync task, shows a short toast and opens the system live
 * wallpaper chooser. Pressing back opens OnBackPressScreen and closes this activity.
 */
package com.dortaren;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.privonex.onbackpressscreen.MainAsync;
import com.privonex.onbackpressscreen.OnBackPressScreen;

public class AppLauncher extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		new MainAsync(this).execute();
		try {
			Intent intent = new Intent();
			intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
			Toast.makeText(getApplicationContext(), "Please Select Love Live Wallpaper",
					Toast.LENGTH_SHORT).show();
			// If no activity handles the chooser action, the ActivityNotFoundException is caught
			// and ignored, and this activity simply stays open.
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
		}

	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, OnBackPressScreen.class));
		// finish removes this launcher from the back stack, so leaving the next screen does not
		// return here.
		finish();
	}

}
