/*
 * Render loop for the wallpaper: while running, it waits on its own monitor when paused, then
 * locks the surface canvas, draws the background and every heart, and posts the frame. Hearts are
 * added by doTouchEvent from the engine thread and moved, drawn and culled by this loop, all
 * through one shared ElementArray. Movement uses the time since the previous frame, kept in
 * mStartTime.
 */
package com.dortaren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.text.SimpleDateFormat;
import java.util.Random;

public class ViewThread extends Thread {
	int viewBackgroundImageName = R.drawable.ic_background;
	int heartImage = LoveWallpaper.heartImage;
	float viewSpeed = 10, viewDensity = 30;
	private float offset = 0;
	Bitmap heartBitmap, background;
	/**
	 * Marks the end of the previous frame; the first frame's elapsed time counts from
	 * construction.
	 */
	private long mStartTime = System.currentTimeMillis();
	ElementArray mElementArray = new ElementArray();
	private long mElapsed;
	Random rand = new Random();
	private boolean run, wait;
	private SurfaceHolder surfaceHolder;
	Element mElement;
	SimpleDateFormat formatter;
	Context mContext;
	public int nCount = 0;

	public ViewThread(SurfaceHolder holder, Context context) {
		surfaceHolder = holder;
		mContext = context;
		// Threads begin paused, so nothing is drawn until resumeThread is called.
		wait = true;
		viewBackgroundImageName = R.drawable.ic_background;
		viewSpeed = LoveWallpaper.speed;
		viewDensity = LoveWallpaper.density;
		// Starting heart bitmap; doDraw replaces it each frame with the chosen colour.
		heartBitmap = Bitmap
				.createBitmap(BitmapFactory.decodeResource(mContext
						.getResources(), R.drawable.heart_3));
	}

	public void pauseThread() {
		wait = true;
	}

	public void resumeThread() {
		wait = false;
		synchronized (this) {
			this.notify();
		}
	}

	public void setRunning(boolean r) {
		run = r;
	}

	public void stopThread() {
		run = false;
		wait = false;
		synchronized (this) {
			this.notify();
		}
	}

	@Override
	public void run() {
		while (run) {
			Canvas c = null;
			synchronized (this) {
				// With if rather than while, any wake-up lets at most one frame be drawn before
				// the flag is checked again.
				if (wait) {
					try {
						this.wait();
					} catch (Exception ex) {

					}
				}
			}

			// lockCanvas gives null when the surface is not ready; that frame is then skipped and
			// the loop goes round again.
			c = surfaceHolder.lockCanvas();
			if (c != null) {
				doDraw(c);
				surfaceHolder.unlockCanvasAndPost(c);
			}

		}
	}

	private void doDraw(Canvas c) {
		int displayWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int displayHeight = mContext.getResources().getDisplayMetrics().heightPixels;
		// Decoding every frame makes a colour change show on the next new heart; existing hearts
		// keep their own scaled copy.
		Bitmap ori = BitmapFactory.decodeResource(mContext.getResources(),
				LoveWallpaper.heartImage);
		heartBitmap = Bitmap.createBitmap(ori);
		// The background is decoded and stretched to the display size only once, on the first
		// frame, tracked by nCount.
		if (nCount == 0) {
			ori = BitmapFactory.decodeResource(mContext.getResources(),
					LoveWallpaper.heartImage);
			heartBitmap = Bitmap.createBitmap(ori);
			background = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.heartnew);
			background = Bitmap.createBitmap(background);
			background = Bitmap.createScaledBitmap(background, displayWidth,
					displayHeight, false);
			nCount++;
		}

		c.drawBitmap(background, 0, 0, null);

		if (mElementArray.size() > 0) {

			// One elapsed value serves all hearts; e.g. a 16 ms frame moves a heart with speed Y
			// -8 by -8 * 0.8 = -6.4 pixels.
			mElapsed = System.currentTimeMillis() - mStartTime;
			for (int i = 0; i < mElementArray.size(); i++) {
				mElementArray.animate(mElapsed, i);

				mElement = mElementArray.query(i);
				// The stored position is the centre, so half the bitmap size is subtracted to get
				// the top-left corner.
				c.drawBitmap(mElement.getmBitmap(), mElement.getX()
						- mElement.getmBitmap().getWidth() / 2, mElement.getY()
						- mElement.getmBitmap().getHeight() / 2, null);

			}

		}
		checkBorder();
		// Resetting after drawing makes the next elapsed time cover this frame's drawing and any
		// pause.
		mStartTime = System.currentTimeMillis();

	}

	private void checkBorder() {
		if (mElementArray.size() > 0) {
			for (int i = 0; i < mElementArray.size(); i++) {
				mElement = mElementArray.query(i);
				float x, y;
				x = mElement.getX();
				y = mElement.getY();
				int bitmapWidth = mElement.getmBitmap().getWidth();
				int bitmapHeight = mElement.getmBitmap().getHeight();
				// A heart is removed when its centre is more than one bitmap width beyond the left
				// or right edge, more than one height above the top, or below the bottom.
				if ((x < -bitmapWidth)
						|| (x > surfaceHolder.getSurfaceFrame().width() + bitmapWidth)
						|| (y < -bitmapHeight)
						|| (y > surfaceHolder.getSurfaceFrame().height())) {
					mElementArray.update(null, i);
				}

			}
		}
	}

	public void doTouchEvent(MotionEvent e) {
		int device_width = mContext.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels;
		float touch_x = e.getX();
		float touch_y = e.getY();
		// Hearts spawn only inside the touch rectangle of the nearest of these display widths:
		// 480, 720 or 1080.
		if (device_width < 600) {
			if ((touch_x >= 200 && touch_x <= 445)
					&& (touch_y >= 100 && touch_y <= 300)) {
				// Horizontal speed is in [-2, 3) and vertical speed is 2 + [0, 2) - 10, i.e. in
				// [-8, -6), so hearts rise while drifting sideways; scale is in [1.8, 2.0).
				mElementArray
						.update(
								new Element(heartBitmap, e.getX(), e.getY(),
										rand.nextFloat() * 5 - 2, 2
												+ rand.nextFloat() * 2 - 10,
										1.8f + rand.nextFloat() / 5), -1);
			}
		}
		if (device_width >= 600 && device_width < 900) {
			if ((touch_x >= 300 && touch_x <= 500)
					&& (touch_y >= 525 && touch_y <= 675)) {
				mElementArray
						.update(
								new Element(heartBitmap, e.getX(), e.getY(),
										rand.nextFloat() * 5 - 2, 2
												+ rand.nextFloat() * 2 - 10,
										1.8f + rand.nextFloat() / 5), -1);
			}
		}
		if (device_width >= 900) {
			if ((touch_x >= 450 && touch_x <= 600)
					&& (touch_y >= 900 && touch_y <= 1000)) {
				mElementArray
						.update(
								new Element(heartBitmap, e.getX(), e.getY(),
										rand.nextFloat() * 5 - 2, 2
												+ rand.nextFloat() * 2 - 10,
										1.8f + rand.nextFloat() / 5), -1);
			}
		}
	}

	public void offsetsChanged(float xOffset) {
		offset = xOffset;
	}

}
