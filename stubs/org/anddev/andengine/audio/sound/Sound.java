// Stand-in for AndEngine's Sound: no audio device here, it counts how often it was played.
package org.anddev.andengine.audio.sound;

public class Sound {
	private int mPlayCount;

	public void play() {
		mPlayCount++;
	}

	public int getPlayCount() {
		return mPlayCount;
	}
}
