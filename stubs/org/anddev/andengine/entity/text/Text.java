// Stand-in for AndEngine's Text: a shape holding a string in a font; nothing is drawn or measured.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Shape {
	protected String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, 0, 0);
		mText = pText;
	}

	public String getText() {
		return mText;
	}
}
