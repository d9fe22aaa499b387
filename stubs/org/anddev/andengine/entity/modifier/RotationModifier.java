/* AndEngine stand-in (stubs/): a plain replacement for the engine, which no registry serves. It draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/** Turns its entity from one rotation to another over its duration. */
public class RotationModifier {
	private final float mDuration, mFromRotation, mToRotation;
	private float mSecondsElapsed;

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		mDuration = pDuration;
		mFromRotation = pFromRotation;
		mToRotation = pToRotation;
	}

	/** Returns true once the duration has passed. */
	public boolean onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		mSecondsElapsed = Math.min(mSecondsElapsed + pSecondsElapsed, mDuration);
		pEntity.setRotation(mFromRotation + (mToRotation - mFromRotation) * mSecondsElapsed / mDuration);
		return mSecondsElapsed >= mDuration;
	}
}
