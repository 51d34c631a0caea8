// Stand-in for AndEngine GLES1 (org.anddev.andengine): an entity with a size that can be touched. Nothing is drawn.
package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements IShape, ITouchArea {
	protected float mWidth;
	protected float mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public float getWidthScaled() { return mWidth; }
	public float getHeightScaled() { return mHeight; }

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	protected void onInitDraw(final GL10 pGL) {
	}

	/** Whether the point, in the coordinates of the scene this shape is in, lies on the shape. */
	public boolean contains(final float pX, final float pY) {
		float left = 0;
		float top = 0;
		for (Entity entity = this; entity != null; entity = entity.getParent()) {
			left += entity.getX();
			top += entity.getY();
		}
		return pX >= left && pX <= left + mWidth && pY >= top && pY <= top + mHeight;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
