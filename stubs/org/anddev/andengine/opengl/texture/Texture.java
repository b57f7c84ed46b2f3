// Stand-in for AndEngine's Texture: a fixed-size sheet that texture sources are placed on; each
// must fit within it. Loading it loads the sources' bitmaps. Nothing reaches a GPU.
package org.anddev.andengine.opengl.texture;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.source.ITextureSource;

import java.util.ArrayList;
import java.util.List;

public class Texture {
	private final int mWidth;
	private final int mHeight;
	private final List<ITextureSource> mTextureSources = new ArrayList<ITextureSource>();

	public Texture(final int pWidth, final int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public void addTextureSource(final ITextureSource pTextureSource, final int pTexturePositionX,
			final int pTexturePositionY) {
		if (pTexturePositionX < 0 || pTexturePositionY < 0
				|| pTexturePositionX + pTextureSource.getWidth() > mWidth
				|| pTexturePositionY + pTextureSource.getHeight() > mHeight) {
			throw new IllegalArgumentException(String.format("A %dx%d source at %d,%d does not fit a %dx%d texture",
					pTextureSource.getWidth(), pTextureSource.getHeight(), pTexturePositionX, pTexturePositionY,
					mWidth, mHeight));
		}
		mTextureSources.add(pTextureSource);
	}

	void load() {
		for (final ITextureSource textureSource : mTextureSources) {
			final Bitmap bitmap = textureSource.onLoadBitmap();
			if (bitmap == null) {
				throw new IllegalArgumentException("No bitmap from " + textureSource);
			}
		}
	}
}
