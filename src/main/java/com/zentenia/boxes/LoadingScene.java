/*
 * Loads one picture into a texture atlas and shows it as the only sprite of layer 0, centred
 * across the camera's width. show and hide switch both its updates and its drawing. It keeps
 * nothing to unload.
 */
package com.zentenia.boxes;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Shown while MainScene loads in the background: the game's background picture alone.
 */
public class LoadingScene extends AbstractGameScene {
	private BitmapTextureAtlas mTexture;
	private TextureRegion mBackground;

	public LoadingScene(int pLayerCount, Engine baseEngine) {
		super(pLayerCount, baseEngine);
	}

	@Override
	protected void onLoadResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR);
		mBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "background.jpg", 0, 0);
		mEngine.getTextureManager().loadTextures(mTexture);
	}

	@Override
	protected void onLoadScene() {
		firstLoaded = true;
		// x is half the camera width minus half the picture's width, so the picture's middle lines
		// up with the screen's; for a camera 800 wide and a picture 1024 wide it is 400 - 512 =
		// -112.
		this.getChild(0).attachChild(new Sprite((MainActivity.CAMERA_WIDTH/2)-mBackground.getWidth()/2, 0, mBackground));
	}

	@Override
	protected void unloadScene() {
	}

	@Override
	protected void onLoadComplete() {
	}

	@Override
	public void show() {
		this.setIgnoreUpdate(false);
		this.setVisible(true);
	}

	@Override
	public void hide() {
		this.setIgnoreUpdate(true);
		this.setVisible(false);
	}
}
