/*
 * Live wallpaper service whose engine draws hearts over a background. Each SnowEngine listens to
 * the "wallpapersettings" preferences and maps the "heart" colour to a drawable in the static
 * heartImage, which ViewThread reads when drawing. Surface creation starts a fresh ViewThread,
 * visibility changes pause or resume it, surface destruction stops and joins it, and finger-up
 * touches spawn hearts through it.
 */
package com.dortaren;

import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.Random;

public class LoveWallpaper extends WallpaperService {

	static int backgroundImageName = R.drawable.ic_background;
	static int heartImage = R.drawable.heart_2;
	/**
	 * Static, so shared by every engine; each ViewThread copies speed and density when it is
	 * built.
	 */
	static float speed = 10, density = 30;
	/**
	 * Set from the default display width in each engine's onCreate.
	 */
	static int mobile_width;
	WindowManager mWinMg;
	Random rand = new Random();
	int position, extraHearts;

	@Override
	public Engine onCreateEngine() {
		return new SnowEngine();

	}

	public class SnowEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * Field initialisers run before the constructor body, so the preferences exist when the
		 * listener is registered.
		 */
		private SharedPreferences mPrefs = LoveWallpaper.this
				.getSharedPreferences("wallpapersettings", MODE_PRIVATE);

		ViewThread viewThread;

		SnowEngine() {
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// Calling the listener once with a null key applies the stored colour at once, before
			// any change fires.
			onSharedPreferenceChanged(mPrefs, null);
			// Gives viewThread a value before onSurfaceCreated, so visibility, offset and touch
			// callbacks find an object to call.
			viewThread = new ViewThread(this.getSurfaceHolder(),
					getApplicationContext());
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			mWinMg = (WindowManager) getSystemService(WINDOW_SERVICE);
			mobile_width = mWinMg.getDefaultDisplay().getWidth();
			setTouchEventsEnabled(true);

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			// Clears the run flag so the draw loop exits after its current pass.
			viewThread.setRunning(false);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				// resumeThread notifies the waiting loop; pauseThread only sets the flag, which
				// the loop checks before each frame.
				viewThread.resumeThread();
			} else {
				viewThread.pauseThread();
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {

			super.onSurfaceCreated(holder);
			// A new thread is made for each surface because a Java Thread cannot be started twice.
			viewThread = new ViewThread(this.getSurfaceHolder(),
					getApplicationContext());
			viewThread.setRunning(true);
			viewThread.start();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			boolean retry = true;
			// stopThread also wakes a paused loop so join can return; join is retried until it
			// finishes without interruption, so no frame is drawn after the surface is gone.
			viewThread.stopThread();
			while (retry) {
				try {
					viewThread.join();
					retry = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Only the horizontal offset is passed on.
			viewThread.offsetsChanged(xOffset);
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (viewThread.isAlive()) {
				// Hearts appear when the finger lifts. One call plus 6 to 9 more tries to add 7
				// to 10 hearts per tap.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Each doTouchEvent call adds at most one heart, and only when the tap falls
					// inside the rectangle for the display width.
					synchronized (getSurfaceHolder()) {
						viewThread.doTouchEvent(event);
						extraHearts = rand.nextInt(4) + 6;
						while (extraHearts > 0) {
							viewThread.doTouchEvent(event);
							extraHearts--;
						}
					}
				}
			}

			super.onTouchEvent(event);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			// A missing value defaults to "RED".
			String heartColour = prefs.getString("heart", "RED");
			Log.v("hearts first", "========" + heartColour);
			setPrefs(heartColour);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setPrefs(String heartColour) {
		// The checks are case-sensitive; any other string, such as "red", leaves heartImage
		// unchanged.
		if (heartColour.equals("RED")) {
			heartImage = R.drawable.heart_1;
			Log.v("hearts REDWALA", "" + heartImage);
		}
		if (heartColour.equals("WHITE")) {
			heartImage = R.drawable.heart_2;
			Log.v("white wala", "" + heartImage);
		}

		if (heartColour.equals("BLUE")) {
			heartImage = R.drawable.heart_3;
			Log.v("blue wala", "" + heartImage);
		}

	}
}
