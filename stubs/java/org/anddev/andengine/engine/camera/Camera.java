// Stand-in for AndEngine GLES1 (org.anddev.andengine): the part of the scene on screen, and the HUD laid over it.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;

public class Camera {
	private final float mWidth;
	private final float mHeight;
	private float mCenterX;
	private float mCenterY;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		setCenter(pX + pWidth / 2, pY + pHeight / 2);
	}

	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public float getMinX() { return mCenterX - mWidth / 2; }
	public float getMinY() { return mCenterY - mHeight / 2; }
	public float getCenterX() { return mCenterX; }
	public float getCenterY() { return mCenterY; }

	public void setCenter(final float pCenterX, final float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	public void offsetCenter(final float pX, final float pY) {
		setCenter(mCenterX + pX, mCenterY + pY);
	}

	public HUD getHUD() { return mHUD; }
	/**
	 * This stub only stores the HUD, while AndEngine's setHUD also hands this camera to the HUD.
	 */
	public void setHUD(final HUD pHUD) { mHUD = pHUD; }
}
