/* AndEngine stand-in (stubs/): a plain replacement for the engine, which no registry serves. It draws nothing. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion {
	private final BitmapTextureAtlas mTexture;
	private boolean mFlippedHorizontal;

	public TextureRegion(final BitmapTextureAtlas pTexture) {
		mTexture = pTexture;
	}

	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		// This stub only stores the flag, while AndEngine also flips the region's texture
		// coordinates.
		mFlippedHorizontal = pFlippedHorizontal;
	}
}
