package com.rentalio.angryballs.aee;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.source.ITextureSource;

/**
 * A texture source over a bitmap drawn in code, sized by the bitmap.
 */
public class BitmapTextureSource implements ITextureSource {

	private final Bitmap mBitmap;

	public BitmapTextureSource(final Bitmap bitmap) {
		mBitmap = bitmap;
	}

	@Override
	public int getWidth() {
		return mBitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return mBitmap.getHeight();
	}

	@Override
	public Bitmap onLoadBitmap() {
		return mBitmap;
	}
}
