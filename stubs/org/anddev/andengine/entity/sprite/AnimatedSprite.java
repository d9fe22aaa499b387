/* AndEngine stand-in (stubs/): a plain replacement for the engine, which no registry serves. It draws nothing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** Keeps its animation and steps the current tile as time passes. */
public class AnimatedSprite extends Sprite {
	private long mFrameDuration;
	private int mFirstTileIndex, mLastTileIndex, mCurrentTileIndex;
	private boolean mLoop, mAnimationRunning;
	private float mAnimationMillis;

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		animate(pFrameDurationEach, 0, ((TiledTextureRegion) getTextureRegion()).getTileCount() - 1, pLoop);
	}

	public void animate(final long pFrameDurationEach, final int pFirstTileIndex, final int pLastTileIndex,
			final boolean pLoop) {
		mFrameDuration = pFrameDurationEach;
		mFirstTileIndex = pFirstTileIndex;
		mLastTileIndex = pLastTileIndex;
		mLoop = pLoop;
		mAnimationMillis = 0;
		mCurrentTileIndex = pFirstTileIndex;
		mAnimationRunning = true;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mAnimationRunning) {
			mAnimationMillis += pSecondsElapsed * 1000;
			final int count = mLastTileIndex - mFirstTileIndex + 1;
			int frame = (int) (mAnimationMillis / mFrameDuration);
			if (!mLoop && frame >= count) {
				frame = count - 1;
				mAnimationRunning = false;
			}
			// This stub keeps the current tile only in its own field and never changes the
			// TiledTextureRegion, whereas AndEngine's AnimatedSprite sets the current tile on its
			// region.
			mCurrentTileIndex = mFirstTileIndex + frame % count;
		}
	}
}
