// Stand-in for AndEngine GLES1 (org.anddev.andengine): a part of a texture holding one image, named after it.
package org.anddev.andengine.opengl.texture.region;

public abstract class BaseTextureRegion {
	protected final String mName;
	protected final int mWidth;
	protected final int mHeight;

	public BaseTextureRegion(final String pName, final int pWidth, final int pHeight) {
		mName = pName;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }

	@Override
	public String toString() {
		return mName;
	}
}
