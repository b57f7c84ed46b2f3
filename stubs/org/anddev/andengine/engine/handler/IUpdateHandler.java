// Stand-in for AndEngine's IUpdateHandler: work done on every engine step.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
