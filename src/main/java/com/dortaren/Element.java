/*
 * Holds one drawn heart: a bitmap scaled once at construction, a centre position and a speed.
 * animate moves the position by the speed scaled to the elapsed time.
 */
package com.dortaren;

import android.graphics.Bitmap;

public class Element {
	private Bitmap mBitmap;
	private float mX;
	private float mY;
	private float mSpeedX;
	private float mSpeedY;
	private float scale;

	public Element(Bitmap b, float x, float y, float sx, float sy, float scale) {
		mX = x;
		mY = y;
		mSpeedX = sx;
		mSpeedY = sy;
		this.scale = scale;
		// Sizes are truncated to int; e.g. a 40x30 bitmap at scale 1.9 becomes 76x57. setScale
		// later changes only the field, not this bitmap.
		mBitmap = Bitmap.createScaledBitmap(b,
				(int) (b.getWidth() * this.scale),
				(int) (b.getHeight() * this.scale), false);
	}

	public float getX() {
		return mX;
	}

	public void setX(float mX) {
		this.mX = mX;
	}

	public float getY() {
		return mY;
	}

	public void setY(float mY) {
		this.mY = mY;
	}

	public float getmSpeedX() {
		return mSpeedX;
	}

	public void setmSpeedX(float mSpeedX) {
		this.mSpeedX = mSpeedX;
	}

	public float getmSpeedY() {
		return mSpeedY;
	}

	public void setmSpeedY(float mSpeedY) {
		this.mSpeedY = mSpeedY;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void animate(long elapsedTime) {
		// Speed is in pixels per 20 ms: with mSpeedX 3 and 40 ms elapsed, x moves 3 * 2 = 6
		// pixels.
		mX += mSpeedX * (elapsedTime / 20f);
		mY += mSpeedY * (elapsedTime / 20f);
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

}
