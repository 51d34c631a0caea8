// Stand-in for AndEngine GLES1 (org.anddev.andengine): a shape that shows a texture region, sized from it.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

public abstract class BaseSprite extends Shape {
	private final BaseTextureRegion mTextureRegion;

	public BaseSprite(final float pX, final float pY, final BaseTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
		mTextureRegion = pTextureRegion;
	}

	public BaseTextureRegion getTextureRegion() {
		return mTextureRegion;
	}
}
