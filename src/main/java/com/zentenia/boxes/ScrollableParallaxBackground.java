package com.zentenia.boxes;

import org.anddev.andengine.engine.camera.Camera;

/**
 * A parallax background that follows the camera: the parallax values are the camera's move from where it
 * stood when the background was made, in hundreds of pixels.
 */
public class ScrollableParallaxBackground extends ParallaxBackground2d {
	private final Camera mCamera;
	private final float mCameraStartX;
	private final float mCameraStartY;

	public ScrollableParallaxBackground(float pRed, float pGreen, float pBlue, Camera pCamera) {
		super(pRed, pGreen, pBlue);
		mCamera = pCamera;
		mCameraStartX = pCamera.getCenterX();
		mCameraStartY = pCamera.getCenterY();
	}

	public void updateScrollEvents() {
		setParallaxValue((mCamera.getCenterX() - mCameraStartX) / 100, (mCamera.getCenterY() - mCameraStartY) / 100);
	}
}
