/* AndEngine stand-in (stubs/): a plain replacement for the engine, which no registry serves. It draws nothing. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/** Keeps its text; its width is the widest line in its font, its height a line per row. */
public class Text extends Shape {
	private final String mText;
	private final HorizontalAlign mHorizontalAlign;

	public Text(final float pX, final float pY, final Font pFont, final String pText,
			final HorizontalAlign pHorizontalAlign) {
		super(pX, pY, 0, 0);
		mText = pText;
		mHorizontalAlign = pHorizontalAlign;
		final String[] lines = pText.split("\n");
		for (final String line : lines) {
			mWidth = Math.max(mWidth, pFont.getStringWidth(line));
		}
		mHeight = lines.length * pFont.getLineHeight();
	}

	public String getText() {
		return mText;
	}
}
