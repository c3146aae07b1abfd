/*
 * Robolectric tests of the live wallpaper on a 480x800 mdpi screen with native graphics. They
 * check three things: the settings list changes LoveWallpaper.heartImage; taps inside a rectangle
 * add hearts to the engine's ViewThread; and drawn frames show the background and rising hearts.
 * The frame test runs ViewThread.run on the test thread. It uses a proxy SurfaceHolder whose
 * lockCanvas paces frames and ends the loop.
 */
package com.dortaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoveWallpaperTest {

	/**
	 * Every canvas the proxy hands out draws into this bitmap, so its pixels can be read after run
	 * returns.
	 */
	Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	/**
	 * The proxy lambda reads thread and end, so they are fields; end is the wall-clock deadline in
	 * milliseconds.
	 */
	ViewThread thread;
	long end;

	static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/**
	 * Replays the engine lifecycle in order: create, surface created, surface sized 480x800, then
	 * visible.
	 */
	static LoveWallpaper.SnowEngine startEngine() {
		LoveWallpaper.SnowEngine engine = (LoveWallpaper.SnowEngine) Robolectric
				.setupService(LoveWallpaper.class).onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, 0, 480, 800);
		engine.onVisibilityChanged(true);
		return engine;
	}

	@Test
	@SuppressWarnings("deprecation")
	public void settingsChooseTheHeartColour() {
		LoveWallpaper.SnowEngine engine = startEngine();
		ListPreference heart = (ListPreference) Robolectric
				.setupActivity(LoveWallpaperSettings.class).findPreference("heart");
		// Before any change the heart is heart_1; choosing BLUE switches it to heart_3.
		assertEquals(R.drawable.heart_1, LoveWallpaper.heartImage);
		heart.setValue("BLUE");
		assertEquals(R.drawable.heart_3, LoveWallpaper.heartImage);
		heart.setValue("PINK");
		// The test requires PINK to leave heartImage at heart_3.
		assertEquals(R.drawable.heart_3, LoveWallpaper.heartImage);
		// Destroys the surface so the engine's thread ends before the next test.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
	}

	@Test
	public void tapInsideTheRectangleAddsSevenToTenHearts() {
		LoveWallpaper.SnowEngine engine = startEngine();
		ElementArray hearts = engine.viewThread.mElementArray;
		// ACTION_DOWN adds nothing. An ACTION_UP at x=100 lies outside the rectangle, so the count
		// stays 0; only the ACTION_UP at (300, 200) adds hearts.
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 200));
		engine.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 200));
		assertEquals(0, hearts.size());
		engine.onTouchEvent(touch(MotionEvent.ACTION_UP, 300, 200));
		assertTrue(hearts.size() >= 7 && hearts.size() <= 10);
		// A display width other than 480, 720 or 1080 takes the nearest one's rectangle.
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-mdpi");
		engine.onTouchEvent(touch(MotionEvent.ACTION_UP, 300, 200));
		// 7 from the first tap plus at least 7 more gives at least 14.
		assertTrue(hearts.size() >= 14);

		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		// Destroying the surface must stop the drawing thread.
		assertFalse(engine.viewThread.isAlive());
	}

	/** Draws ViewThread's frames into frame on this thread, 20 ms apart, until millis pass or no heart is left. */
	void drawFrames(long millis) {
		// run blocks until the proxy's lockCanvas clears running. Because that lockCanvas still
		// returns a canvas, drawFrames(0) gets one frame.
		end = System.currentTimeMillis() + millis;
		thread.setRunning(true);
		thread.run();
	}

	@Test
	public void framesDrawTheBackgroundAndRisingHearts() {
		// lockCanvas sleeps 20 ms per frame and stops the loop at the deadline or once no heart is
		// left. getSurfaceFrame reports the full 480x800, and other methods return null.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) {
						Thread.sleep(20);
						if (System.currentTimeMillis() >= end || thread.mElementArray.size() == 0) {
							thread.setRunning(false);
						}
						return new Canvas(frame);
					}
					return method.getName().equals("getSurfaceFrame") ? new Rect(0, 0, 480, 800)
							: null;
				});
		// Set directly because this test skips the settings screen and the field is static.
		LoveWallpaper.heartImage = R.drawable.heart_1;
		thread = new ViewThread(holder, RuntimeEnvironment.getApplication());
		thread.resumeThread();
		// The first frame takes up the chosen heart colour.
		drawFrames(0);
		// Hearts are added through the thread itself, at a point inside the tap rectangle.
		thread.doTouchEvent(touch(MotionEvent.ACTION_UP, 300, 200));
		drawFrames(100);

		Element heart = thread.mElementArray.query(0);
		// After about 100 ms the first heart has risen above its tap height of 200 but is still on
		// screen.
		assertTrue(heart.getY() < 200 && heart.getY() > 0);
		// Both corners show the background colour, and the heart's own pixel shows the heart
		// colour.
		assertEquals(Color.rgb(60, 20, 60), frame.getPixel(0, 0));
		assertEquals(Color.rgb(60, 20, 60), frame.getPixel(479, 799));
		assertEquals(Color.rgb(220, 20, 40), frame.getPixel((int) heart.getX(), (int) heart.getY()));

		drawFrames(3000);
		// About three seconds lets every heart leave; the loop also stops early once the array
		// empties.
		assertEquals(0, thread.mElementArray.size());
	}

}
