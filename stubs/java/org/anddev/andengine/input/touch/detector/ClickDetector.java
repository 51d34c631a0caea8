// Stand-in for AndEngine GLES1 (org.anddev.andengine): a down then an up, short and close together, is a click.
package org.anddev.andengine.input.touch.detector;

import android.os.SystemClock;

import org.anddev.andengine.input.touch.TouchEvent;

public class ClickDetector {
	public interface IClickDetectorListener {
		public void onClick(final ClickDetector pClickDetector, final TouchEvent pTouchEvent);
	}

	private static final long CLICK_MILLISECONDS_MAXIMUM = 200;
	private static final float CLICK_DISTANCE_MAXIMUM = 10;

	private final IClickDetectorListener mClickDetectorListener;
	private boolean mEnabled = true;
	private long mDownTime = Long.MIN_VALUE;
	private float mDownX;
	private float mDownY;

	public ClickDetector(final IClickDetectorListener pClickDetectorListener) {
		mClickDetectorListener = pClickDetectorListener;
	}

	public void setEnabled(final boolean pEnabled) {
		mEnabled = pEnabled;
	}

	public void onTouchEvent(final TouchEvent pTouchEvent) {
		if (!mEnabled) {
			return;
		}
		if (pTouchEvent.isActionDown()) {
			mDownTime = SystemClock.uptimeMillis();
			mDownX = pTouchEvent.getSurfaceX();
			mDownY = pTouchEvent.getSurfaceY();
		} else if (pTouchEvent.isActionUp()) {
			// The time is read when this method runs, not taken from the touch's own timestamps as
			// in AndEngine, and this stub also rejects an up more than 10 pixels from its down,
			// which AndEngine does not check.
			if (SystemClock.uptimeMillis() - mDownTime <= CLICK_MILLISECONDS_MAXIMUM
					&& Math.abs(pTouchEvent.getSurfaceX() - mDownX) <= CLICK_DISTANCE_MAXIMUM
					&& Math.abs(pTouchEvent.getSurfaceY() - mDownY) <= CLICK_DISTANCE_MAXIMUM) {
				mClickDetectorListener.onClick(this, pTouchEvent);
			}
			mDownTime = Long.MIN_VALUE;
		}
	}
}
