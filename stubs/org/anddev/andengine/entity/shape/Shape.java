/* AndEngine stand-in (stubs/): a plain replacement for the engine, which no registry serves. It draws nothing. */
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

/** An entity with a size, a blend function and a touch area; it turns about its centre. */
public abstract class Shape extends Entity {
	protected float mWidth, mHeight;
	protected int mSourceBlendFunction, mDestinationBlendFunction;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		mSourceBlendFunction = pSourceBlendFunction;
		mDestinationBlendFunction = pDestinationBlendFunction;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		return false;
	}

	/**
	 * Tests the axis-aligned box around the turned shape, so points just past its corners count as
	 * inside, while AndEngine tests the turned rectangle itself.
	 */
	public boolean contains(final float pX, final float pY) {
		final float[] b = getBounds();
		return pX >= b[0] && pX <= b[2] && pY >= b[1] && pY <= b[3];
	}

	/** Compares the axis-aligned bounds of both shapes as they are turned. */
	public boolean collidesWith(final Shape pOtherShape) {
		final float[] a = getBounds(), b = pOtherShape.getBounds();
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}

	private float[] getBounds() {
		final double angle = Math.toRadians(mRotation);
		final double cos = Math.abs(Math.cos(angle)), sin = Math.abs(Math.sin(angle));
		final float halfWidth = (float) (cos * mWidth + sin * mHeight) / 2;
		final float halfHeight = (float) (sin * mWidth + cos * mHeight) / 2;
		final float centerX = mX + mWidth / 2, centerY = mY + mHeight / 2;
		return new float[] { centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight };
	}
}
