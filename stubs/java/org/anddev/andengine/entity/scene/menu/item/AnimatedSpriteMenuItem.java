// Stand-in for AndEngine GLES1 (org.anddev.andengine): a menu item showing a tile of a tiled image.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSpriteMenuItem extends AnimatedSprite implements IMenuItem {
	private final int mID;

	public AnimatedSpriteMenuItem(final int pID, final TiledTextureRegion pTiledTextureRegion) {
		super(0, 0, pTiledTextureRegion);
		mID = pID;
	}

	public int getID() { return mID; }
	public void onSelected() { }
	public void onUnselected() { }
}
