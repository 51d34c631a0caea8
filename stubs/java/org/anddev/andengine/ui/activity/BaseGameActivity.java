// Stand-in for AndEngine GLES1 (org.anddev.andengine): the activity of a game. onCreate asks the game for its
// engine, resources and first scene, lets it set its views, tells it the load is complete, then starts the engine.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;

	public abstract Engine onLoadEngine();
	public abstract void onLoadResources();
	public abstract Scene onLoadScene();
	public abstract void onLoadComplete();
	protected abstract void onSetContentView();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onLoadEngine();
		onLoadResources();
		mEngine.setScene(onLoadScene());
		onSetContentView();
		onLoadComplete();
		mEngine.start();
	}

	public Engine getEngine() {
		return mEngine;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}

	protected FrameLayout.LayoutParams createSurfaceViewLayoutParams() {
		final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return mEngine.getEngineOptions().getResolutionPolicy().createLayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels);
	}
}
