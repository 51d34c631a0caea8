// Stand-in for AndEngine GLES1 (org.anddev.andengine): a touch at a place in a scene (x, y) and on the camera's
// surface (surface x, y: the same place less the camera's offset).
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	private final int mAction;
	private final float mX;
	private final float mY;
	private final float mSurfaceX;
	private final float mSurfaceY;

	public TouchEvent(final int pAction, final float pX, final float pY, final float pSurfaceX, final float pSurfaceY) {
		mAction = pAction;
		mX = pX;
		mY = pY;
		mSurfaceX = pSurfaceX;
		mSurfaceY = pSurfaceY;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public float getSurfaceX() { return mSurfaceX; }
	public float getSurfaceY() { return mSurfaceY; }
	public boolean isActionDown() { return mAction == MotionEvent.ACTION_DOWN; }
	public boolean isActionUp() { return mAction == MotionEvent.ACTION_UP; }
	public boolean isActionMove() { return mAction == MotionEvent.ACTION_MOVE; }
}
