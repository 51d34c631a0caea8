// Stand-in for AndEngine GLES1 (org.anddev.andengine): a background showing one sprite.
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.BaseSprite;

public class SpriteBackground implements IBackground {
	private final BaseSprite mSprite;

	public SpriteBackground(final BaseSprite pSprite) {
		mSprite = pSprite;
	}
}
