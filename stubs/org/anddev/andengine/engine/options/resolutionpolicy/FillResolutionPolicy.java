// Stand-in for AndEngine's FillResolutionPolicy: the camera is stretched over the whole render
// view, which is how RenderSurfaceView maps its touches.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
