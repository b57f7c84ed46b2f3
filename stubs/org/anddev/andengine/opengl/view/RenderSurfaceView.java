// Stand-in for AndEngine's RenderSurfaceView: a plain Android view, nothing is rendered. It fills
// its place, and hands its touches to the engine mapped onto the camera.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setEGLConfigChooser(final boolean pNeedDepth) {
	}

	public void setRenderer(final Engine pEngine) {
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		if (mEngine == null || getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		mEngine.onTouch(pEvent.getActionMasked(), pEvent.getX() / getWidth(), pEvent.getY() / getHeight());
		return true;
	}
}
