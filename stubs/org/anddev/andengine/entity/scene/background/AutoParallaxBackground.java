/* AndEngine stand-in (stubs/): a plain replacement for the engine, which no registry serves. It draws nothing. */
package org.anddev.andengine.entity.scene.background;

/** A parallax background whose value advances by a set amount each second. */
public class AutoParallaxBackground extends ParallaxBackground {
	private final float mParallaxChangePerSecond;

	public AutoParallaxBackground(final float pRed, final float pGreen, final float pBlue,
			final float pParallaxChangePerSecond) {
		super(pRed, pGreen, pBlue);
		// Never applied, whereas AndEngine advances the parallax value on each update.
		mParallaxChangePerSecond = pParallaxChangePerSecond;
	}
}
