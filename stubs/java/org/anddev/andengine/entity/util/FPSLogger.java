// Stand-in for AndEngine GLES1 (org.anddev.andengine): logs the frames per second every few seconds.
package org.anddev.andengine.entity.util;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.util.Debug;

public class FPSLogger implements IUpdateHandler {
	private float mSecondsElapsed;
	private int mFrames;

	public void onUpdate(final float pSecondsElapsed) {
		mSecondsElapsed += pSecondsElapsed;
		mFrames++;
		if (mSecondsElapsed >= 5) {
			Debug.d("FPS: " + mFrames / mSecondsElapsed);
			reset();
		}
	}

	public void reset() {
		mSecondsElapsed = 0;
		mFrames = 0;
	}
}
