// Stand-in for AndEngine's ITextureSource: where a texture region's bitmap comes from.
package org.anddev.andengine.opengl.texture.source;

import android.graphics.Bitmap;

public interface ITextureSource {
	int getWidth();

	int getHeight();

	Bitmap onLoadBitmap();
}
