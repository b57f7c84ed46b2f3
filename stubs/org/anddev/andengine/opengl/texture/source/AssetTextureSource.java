// Stand-in for AndEngine's AssetTextureSource: an image asset, sized from its header.
package org.anddev.andengine.opengl.texture.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetTextureSource implements ITextureSource {
	private final Context mContext;
	private final String mAssetPath;
	private final int mWidth;
	private final int mHeight;

	public AssetTextureSource(final Context pContext, final String pAssetPath) {
		mContext = pContext;
		mAssetPath = pAssetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(options);
		mWidth = options.outWidth;
		mHeight = options.outHeight;
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public Bitmap onLoadBitmap() {
		return decode(new BitmapFactory.Options());
	}

	private Bitmap decode(final BitmapFactory.Options pOptions) {
		try (InputStream in = mContext.getAssets().open(mAssetPath)) {
			return BitmapFactory.decodeStream(in, null, pOptions);
		} catch (final IOException e) {
			// A missing asset throws here, while AndEngine's source logs the failure and gives a
			// null bitmap.
			throw new IllegalArgumentException("Failed loading asset " + mAssetPath, e);
		}
	}
}
