package com.zentenia.boxes;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

/**
 * Base of the game's scenes. LoadResources loads the scene's resources and, when asked, builds the
 * scene at once; firstLoaded is set once the scene has been built.
 */
public abstract class AbstractGameScene extends Scene {
	protected Engine mEngine;
	public boolean firstLoaded = false;

	public AbstractGameScene(int pLayerCount, Engine baseEngine) {
		super(pLayerCount);
		mEngine = baseEngine;
	}

	public void LoadResources(boolean loadScene) {
		onLoadResources();
		if (loadScene) onLoadScene();
	}

	protected abstract void onLoadResources();

	protected abstract void onLoadScene();

	protected abstract void unloadScene();

	protected abstract void onLoadComplete();

	public abstract void show();

	public abstract void hide();
}
