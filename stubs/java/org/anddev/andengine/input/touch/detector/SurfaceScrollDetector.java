// Stand-in for AndEngine GLES1 (org.anddev.andengine): a scroll detector measuring on the camera's surface, so a
// moving camera does not change the distances.
package org.anddev.andengine.input.touch.detector;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}
}
