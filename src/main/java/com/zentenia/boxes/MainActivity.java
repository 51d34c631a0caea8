/*
 * Sets up the AndEngine game: a fixed 800x480 landscape camera, shared preferences, sound, and a
 * main scene built while a loading scene is shown first. Scenes reach the activity, camera and
 * preferences through static fields, which are filled during the engine's load callbacks. The back
 * key is routed by SCENE_STATE, and the content view layers a banner ad over the render surface.
 */
package com.zentenia.boxes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class MainActivity extends BaseGameActivity {
	// ===========================================================
	// Constants
	// ===========================================================
	public static final int CAMERA_WIDTH = 800;
	/**
	 * Together with ADV_HEIGHT, the scenes lay out their sprites with these values.
	 */
	public static final int CAMERA_HEIGHT = 480;
	/**
	 * The banner sits at the bottom; LevelsScene subtracts these 100 pixels from the camera height
	 * when spacing its rows.
	 */
	public static final int ADV_HEIGHT = 100;
	// ===========================================================
	// Fields
	// ===========================================================
    public static int SCENE_STATE = 0;
    
    /**
     * Values for SCENE_STATE; onKeyDown uses it to choose what back does, and LevelsScene sets
     * STATE_LEVELS when it loads.
     */
    public static final int STATE_MAINSCENE = 0;
    public static final int STATE_GAMESCENE = 1;
    public static final int STATE_LEVELS = 2;
    public static final int STATE_CONNECT = 3;
    public static final int STATE_BTGAMESCENE = 4;
    
	public static SharedPreferences preferences;
	/**
	 * Set in onLoadResources, which runs before onLoadScene, so every scene built there can use
	 * it.
	 */
	public  static MainActivity Instance = null;
	public static Camera mCamera;
	public static MainScene mMainScene;
	public static MainScene getmMainScene() {
		return mMainScene;
	}
	private static LoadingScene mLoadingScene;
	public  MySound mSound;
	public boolean isPopupMenu = false;
	public MobclixAdView _MobclixAdView;
	/**
	 * Level chosen in LevelsScene.onClick, read when the game scene starts.
	 */
	public int curLevel = 1;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		
		
	}

	@Override
	public Engine onLoadEngine() {
		Log.d("devtest", "devtest MainActivity:onLoadEngine");
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), mCamera).setNeedsMusic(true)
				.setNeedsSound(true);
		// Touch events are handled on the engine update thread, so scene touch code runs in step
		// with entity updates, and UI work must be posted with runOnUiThread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		Log.d("devtest", "devtest MainActivity:onLoadResources");
		Instance = this;
	}

	@Override
	public Scene onLoadScene() {
		Log.d("devtest", "devtest MainActivity:onLoadScene");
		
		// Must be set before any LevelsScene builds its boxes, since initLevelBoxes reads
		// "MaxLevelComplete" from it.
		preferences = getSharedPreferences("PhysicsBox89",Context.MODE_PRIVATE);
	    
		mSound = new MySound();
		mMainScene = new MainScene(2,mEngine);
		mMainScene.LoadResources(false);
		mEngine.registerUpdateHandler(new FPSLogger());
		// The loading scene, not the main scene, is what the engine shows first.
		mLoadingScene = new LoadingScene(1,mEngine);
		mLoadingScene.LoadResources(true);
		return mLoadingScene;
	}
	
	public void reloadMainScene() {
		Log.d("devtest", "devtest MainActivity:reloadMainScene");
		// Clearing update handlers also drops the FPSLogger registered in onLoadScene.
		// reloadGameScene does the same but builds the main scene without loading its resources.
		Instance.mEngine.clearUpdateHandlers();
		mMainScene = new MainScene(1,mEngine);
		mMainScene.LoadResources(false);
	}
	
	public void reloadGameScene() {
		Log.d("devtest", "devtest MainActivity:reloadGameScene");
		Instance.mEngine.clearUpdateHandlers();
		mMainScene = new MainScene(1,mEngine);
	}
	
	@Override
	public void onLoadComplete() {
		Log.d("devtest", "devtest MainActivity:onLoadComplete");
	}
	
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		boolean handled;
		// Back is always consumed: game scene goes to setScene 2 after unSetScene, levels goes to
		// scene 0, main quits, and other states such as STATE_CONNECT do nothing.
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			switch (SCENE_STATE) {
			case STATE_GAMESCENE:
				getmMainScene().unSetScene();							
				getmMainScene().setScene = 2;
				break;
			case STATE_LEVELS:
				getmMainScene().changeScene(0);
				break;
			case STATE_MAINSCENE:
				quitGame();
				break;
			}
			handled = true;
		} else {
			handled = super.onKeyDown(pKeyCode, pEvent);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		Log.d("resume", "!!!!!!");
		super.onResume();
	}
	
	public void quitGame() {
		// Ends the whole process rather than only finishing the activity.
		System.exit(0);
	}
	
	@Override
	protected void onSetContentView() {
		// A render surface with an 8-bit RGBA config; the setContentView at the end of this method
		// replaces it.
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
		mRenderSurfaceView.setRenderer(mEngine);
		mRenderSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
		setContentView(mRenderSurfaceView, this.createSurfaceViewLayoutParams());

		// The final layout stacks a second render surface, with the same engine as renderer, under
		// the banner anchored bottom centre.
		FrameLayout _FrameLayout = new FrameLayout(this);

		FrameLayout.LayoutParams _Framelp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine);

		FrameLayout.LayoutParams _surfaceViewLayoutParams = new FrameLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());
		FrameLayout.LayoutParams adViewParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.CENTER);

		_MobclixAdView = new MobclixMMABannerXLAdView(this);
		// The banner starts hidden; its visibility is changed through runOnUiThread because it is
		// an Android view.
		runOnUiThread(new Runnable() { 
		     public void run() {
		    	 _MobclixAdView.setVisibility(View.INVISIBLE);
		     }
		});

		_FrameLayout.addView(mRenderSurfaceView, _surfaceViewLayoutParams);
		_FrameLayout.addView(_MobclixAdView, adViewParam);

		this.setContentView(_FrameLayout, _Framelp);
	}
}
