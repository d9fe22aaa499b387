/* AndEngine stand-in (stubs/): a plain replacement for the engine, which no registry serves. It draws nothing. */
package org.anddev.andengine.audio;

import android.content.Context;

import java.io.IOException;

/** Opens its asset, so a missing file fails as on a device, and keeps whether it plays. */
public class BaseAudioEntity {
	private boolean mPlaying;

	protected BaseAudioEntity(final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(pAssetPath).close();
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	/**
	 * Only sets the flag and nothing is heard, unlike AndEngine, which starts playback.
	 */
	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}
}
