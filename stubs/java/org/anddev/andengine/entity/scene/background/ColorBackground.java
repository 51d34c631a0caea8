// Stand-in for AndEngine GLES1 (org.anddev.andengine): a background of one colour.
package org.anddev.andengine.entity.scene.background;

public class ColorBackground implements IBackground {
	private float mRed;
	private float mGreen;
	private float mBlue;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		setColor(pRed, pGreen, pBlue);
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}
}
