// Stand-in for AndEngine GLES1 (org.anddev.andengine): tells its listener how far each move of a touch went since the
// touch's last event, on the camera's surface.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public abstract class ScrollDetector {
	public interface IScrollDetectorListener {
		public void onScroll(final ScrollDetector pScollDetector, final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY);
	}

	private final IScrollDetectorListener mScrollDetectorListener;
	private boolean mEnabled = true;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		mScrollDetectorListener = pScrollDetectorListener;
	}

	public void setEnabled(final boolean pEnabled) {
		mEnabled = pEnabled;
	}

	public void onTouchEvent(final TouchEvent pTouchEvent) {
		if (mEnabled) {
			if (pTouchEvent.isActionMove()) {
				mScrollDetectorListener.onScroll(this, pTouchEvent, pTouchEvent.getSurfaceX() - mLastX, pTouchEvent.getSurfaceY() - mLastY);
			}
			mLastX = pTouchEvent.getSurfaceX();
			mLastY = pTouchEvent.getSurfaceY();
		}
	}
}
