// Stand-in for AndEngine GLES1 (org.anddev.andengine): the region of an image cut into tiles; its size is a tile's.
package org.anddev.andengine.opengl.texture.region;

public class TiledTextureRegion extends BaseTextureRegion {
	private final int mTileCount;

	public TiledTextureRegion(final String pName, final int pTileWidth, final int pTileHeight, final int pTileCount) {
		super(pName, pTileWidth, pTileHeight);
		mTileCount = pTileCount;
	}

	public TiledTextureRegion deepCopy() {
		return new TiledTextureRegion(mName, mWidth, mHeight, mTileCount);
	}
}
