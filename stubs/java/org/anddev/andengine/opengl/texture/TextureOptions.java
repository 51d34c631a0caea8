// Stand-in for AndEngine GLES1 (org.anddev.andengine): how a texture is filtered. Nothing is drawn here.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions NEAREST = new TextureOptions();
	public static final TextureOptions BILINEAR = new TextureOptions();
}
