// Stand-in for AndEngine's FontManager.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager {
	private final List<Font> mFonts = new ArrayList<Font>();

	/**
	 * Fonts are only listed, and none is ever built onto a texture.
	 */
	public void loadFont(final Font pFont) {
		mFonts.add(pFont);
	}
}
