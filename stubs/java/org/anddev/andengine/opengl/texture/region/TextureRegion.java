// Stand-in for AndEngine GLES1 (org.anddev.andengine): the region of a single image.
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion extends BaseTextureRegion {
	public TextureRegion(final String pName, final int pWidth, final int pHeight) {
		super(pName, pWidth, pHeight);
	}

	public TextureRegion deepCopy() {
		return new TextureRegion(mName, mWidth, mHeight);
	}
}
