// Stand-in for AndEngine's TextureManager.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {
	private final List<Texture> mTextures = new ArrayList<Texture>();

	public boolean loadTexture(final Texture pTexture) {
		if (mTextures.contains(pTexture)) {
			return false;
		}
		// The texture loads at once here, while AndEngine queues it for the GL thread.
		pTexture.load();
		mTextures.add(pTexture);
		return true;
	}
}
