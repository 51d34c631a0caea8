// Stand-in for AndEngine GLES1 (org.anddev.andengine): records the textures the game loads and unloads. Nothing goes to a GPU.
package org.anddev.andengine.opengl.texture;

import java.util.Arrays;
import java.util.HashSet;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final HashSet<BitmapTextureAtlas> mTexturesLoaded = new HashSet<BitmapTextureAtlas>();

	public void loadTextures(final BitmapTextureAtlas... pTextures) {
		mTexturesLoaded.addAll(Arrays.asList(pTextures));
	}

	public void unloadTextures(final BitmapTextureAtlas... pTextures) {
		mTexturesLoaded.removeAll(Arrays.asList(pTextures));
	}
}
