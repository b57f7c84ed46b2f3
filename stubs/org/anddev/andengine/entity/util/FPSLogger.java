// Stand-in for AndEngine's FPSLogger: logs the engine's steps per second, once a second.
package org.anddev.andengine.entity.util;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.util.Debug;

public class FPSLogger implements IUpdateHandler {
	private float mSecondsElapsed;
	private int mFrames;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		mSecondsElapsed += pSecondsElapsed;
		mFrames++;
		if (mSecondsElapsed >= 1) {
			Debug.d(String.format("FPS: %.2f", mFrames / mSecondsElapsed));
			mSecondsElapsed = 0;
			mFrames = 0;
		}
	}
}
