/*
 * Runs the main menu of the boxes game and also creates, loads and switches between the game and
 * levels scenes. workToDoOnLoad builds fresh GameScene and LevelsScene objects, fills this scene's
 * atlases, loads every atlas and font into the engine, reads the sound settings and loads sounds.
 * onLoadResources hands that work to AsyncTaskLoader with onLoadScene as the completion step,
 * which attaches the background and menu and starts music. Menu clicks go through setScene, which
 * records the current screen in MainActivity.SCENE_STATE, and the two reload methods unload
 * everything and rerun workToDoOnLoad synchronously. Sound and music toggles are stored in
 * MainActivity.preferences.
 */
package com.zentenia.boxes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

public class MainScene extends AbstractGameScene implements MenuScene.IOnMenuItemClickListener{
	public int setScene=99;
	

	private Sprite twitterSprite,facebookSprite;
	
	public MainScene(int pLayerCount, Engine baseEngine) {
		super(pLayerCount, baseEngine);
	}
	
	/**
	 * The asset base path must be set before the createFromAsset calls that follow. Each call
	 * replaces mGameScene and mLevelScene with new objects, so anything holding the old ones keeps
	 * unloaded scenes.
	 */
	public void workToDoOnLoad(int setLev) {
		Log.d("wiltest", "wiltest MainScene:workToDoOnLoad");
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		mGameScene = new GameScene(3, mEngine);
		mGameScene.loadImageResource();
		mLevelScene = new LevelsScene(3, mEngine);
		mLevelScene.loadImageResource();
		
		
		mTexture = new BitmapTextureAtlas(1024,1024,TextureOptions.BILINEAR);
		mTextureGui = new BitmapTextureAtlas(512,512,TextureOptions.BILINEAR);
		// GUI regions are stacked down one 512x512 atlas at y = 0, 91, 200, 261 and 322. Play and
		// quit are 2x1 tiled regions: tile 0 is the normal look and tile 1 the selected look.
		mBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "background.jpg", 0, 0);
		
		
		mMenuItemPlayTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTextureGui, MainActivity.Instance, "gui/buttonPlay.png", 0, 0, 2, 1);
		mMenuItemQuitTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTextureGui, MainActivity.Instance, "gui/buttonQuit.png", 0, 91, 2, 1);
		mMenuItemTwitterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureGui, MainActivity.Instance, "gui/buttonTwitter.png", 0, 200);
		mMenuItemFacebookTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureGui, MainActivity.Instance, "gui/buttonFacebook.png", 0, 261);
		mMenuItemMemoryGameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureGui, MainActivity.Instance, "gui/buttonMemoryGame.png", 0, 322);
				
		mEngine.getTextureManager().loadTextures(mTexture);
		mEngine.getTextureManager().loadTextures(mTextureGui);
		
		// The sub-scenes only prepare their atlases in loadImageResource; they reach the GPU here,
		// so loadImageResource must run first.
		mEngine.getTextureManager().loadTextures(mGameScene.mTexture);
		mEngine.getTextureManager().loadTextures(mGameScene.mGuiTextureAtlas);
		mEngine.getTextureManager().loadTextures(mGameScene.mBackgroundTextureAtlas);
		mEngine.getTextureManager().loadTextures(mGameScene.font_default22TextureAtlas);
		mEngine.getTextureManager().loadTextures(mGameScene.font_1_TextureAtlas);
		mEngine.getFontManager().loadFonts(mGameScene.font_1);
		mEngine.getFontManager().loadFonts(mGameScene.font_default22);
		
		mEngine.getTextureManager().loadTextures(mLevelScene.mTexture);
		mEngine.getTextureManager().loadTextures(mLevelScene.mBackgroundTextureAtlas);		
		mEngine.getTextureManager().loadTextures(mLevelScene.font_1_TextureAtlas);		
		mEngine.getFontManager().loadFonts(mLevelScene.font_1);
		
		
		// Both settings read as true when nothing has been stored yet.
		settingsSoundEnabled=settingsSoundGet();
		settingsMusicEnabled=settingsMusicGet();	
		
		MainActivity.Instance.mSound.loadSoundResource(mEngine);
	}
	
	@Override
	protected void onLoadResources() {
		Log.d("wiltest", "wiltest MainScene:onLoadResources");
		// workToDo does the loading and onComplete builds the scene, so the scene is assembled
		// only after resources exist.
		IAsyncCallback callback = new IAsyncCallback() {
			@Override
			public void workToDo() {
				workToDoOnLoad(1);
			}
			@Override
			public void onComplete() {
				onLoadScene();
			}
		};
		AsyncTaskLoader loader = new AsyncTaskLoader();
		loader.execute(callback);
	}
	

	
	@Override
	protected void onLoadScene() {
		Log.d("wiltest", "wiltest MainScene:onLoadScene");
		
		// Later visits through setScene(0) see this flag and call show instead of running
		// onLoadScene again, which would attach a second background sprite.
		firstLoaded=true;

		// Centers the background horizontally: with a camera width of 800 and a 1024-wide image, x
		// = 400 - 512 = -112, cropping equally on both sides.
		this.getChild(0).attachChild(new Sprite((MainActivity.CAMERA_WIDTH/2)-mBackground.getWidth()/2,0,mBackground));

		mEngine.setScene(this);
		Log.d("my tag","load main");	
		MainActivity.SCENE_STATE=0;
		createMenuScene();	
		// The menu is attached as a child scene that draws over this one without blocking its
		// drawing, while taking updates and touches.
		setChildScene(mMenuScene, false, true, true);	

		// Music starts only when it is not already playing, so coming back here does not restart
		// it; a failure to play is logged and the scene still opens.
		if (!MainActivity.Instance.mSound.isPlaying("music"))
        {        	
         	Log.d("loadLevel","wiltest music.play()");
        	try {
        		MainActivity.Instance.mSound.play("music");
        	} catch (Exception e) {
        		Debug.d("MainScene:onLoadScene MUSIC DOES NOT WANT TO PLAY: "+e);
        	}
        }
	}
	
	@Override
	protected void unloadScene() {
	}

	@Override
	protected void onLoadComplete() {
	}
	

	protected MenuScene mMenuScene;
	public GameScene mGameScene;
	public LevelsScene mLevelScene;
	private BitmapTextureAtlas mTexture;
	private BitmapTextureAtlas mTextureGui;
	private TextureRegion mBackground;
	
	private TextureRegion mTitle;
	/**
	 * IDs run 0 to 4 in order, and onMenuItemClicked switches on exactly these values.
	 */
	protected static final int MENU_PLAY = 0;
	protected static final int MENU_QUIT = MENU_PLAY + 1;
	protected static final int MENU_TWITTER = MENU_QUIT + 1;
	protected static final int MENU_FACEBOOK = MENU_TWITTER + 1;
	protected static final int MENU_MEMORYGAME = MENU_FACEBOOK + 1;
	
	
	private TiledTextureRegion mMenuItemPlayTextureRegion;
	private TiledTextureRegion mMenuItemQuitTextureRegion;
	private TextureRegion mMenuItemTwitterTextureRegion;
	private TextureRegion mMenuItemFacebookTextureRegion;
	private TextureRegion mMenuItemMemoryGameTextureRegion;
	
	public boolean settingsSoundEnabled,settingsMusicEnabled;
    public static final int BLUETOOTH_OFF=0;
    public static final int BLUETOOTH_ON=1;
    public static final int BLUETOOTH_CONNECTING=2;
    /**
     * -1 matches none of the three state constants above.
     */
    public static int BLUETOOTH_STATE=-1;
    public static boolean firstTimeClickConnection=true;
    
    
	
	protected void createMenuScene() {
		this.mMenuScene = new MenuScene(this.mEngine.getCamera());
		
		// Swapping tiles on select and unselect gives the pressed look; the super calls keep the
		// menu item's own handling.
		final AnimatedSpriteMenuItem playMenuItem = new AnimatedSpriteMenuItem(MENU_PLAY, this.mMenuItemPlayTextureRegion){
			@Override
			public void onSelected() {
				this.setCurrentTileIndex(1);
				super.onSelected();
			}
			@Override
			public void onUnselected() {
				this.setCurrentTileIndex(0);
				super.onUnselected();
			}
		};
		final AnimatedSpriteMenuItem quitMenuItem = new AnimatedSpriteMenuItem(MENU_QUIT, this.mMenuItemQuitTextureRegion){
			@Override
			public void onSelected() {
				this.setCurrentTileIndex(1);
				super.onSelected();
			}
			@Override
			public void onUnselected() {
				this.setCurrentTileIndex(0);
				super.onUnselected();
			}
		};
		final SpriteMenuItem twitterButton = new SpriteMenuItem(MENU_TWITTER, this.mMenuItemTwitterTextureRegion);
		final SpriteMenuItem facebookButton = new SpriteMenuItem(MENU_FACEBOOK, this.mMenuItemFacebookTextureRegion);
		final SpriteMenuItem memoryGameButton = new SpriteMenuItem(MENU_MEMORYGAME, this.mMenuItemMemoryGameTextureRegion);
		
		this.mMenuScene.addMenuItem(playMenuItem);
		this.mMenuScene.addMenuItem(quitMenuItem);
		this.mMenuScene.addMenuItem(twitterButton);
		this.mMenuScene.addMenuItem(facebookButton);
		this.mMenuScene.addMenuItem(memoryGameButton);
		
		// Standard alpha blending so transparent parts of the button images show the background.
		playMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		quitMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		twitterButton.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		facebookButton.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		memoryGameButton.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		
		// Play and quit are stacked around y = 240 with a gap of 0.2 times the height: for a
		// 90-high button, play sits at y = 141 (bottom 231) and quit at y = 249.
		playMenuItem.setPosition((float) (MainActivity.CAMERA_WIDTH/2 - playMenuItem.getWidth()*0.5),(float) (240-1.1*playMenuItem.getHeight()));
		quitMenuItem.setPosition((float) (MainActivity.CAMERA_WIDTH/2 - quitMenuItem.getWidth()*0.5),(float) (240+0.1*quitMenuItem.getHeight()));
		
		// The bottom-right button is inset from the right and bottom by 1.5 times the facebook
		// region height; the other two step left by 1.5 times their own height on the same row,
		// which leaves space only if each button is no wider than that step.
		memoryGameButton.setPosition(MainActivity.CAMERA_WIDTH-1.5f*mMenuItemFacebookTextureRegion.getHeight(),MainActivity.CAMERA_HEIGHT-1.5f*mMenuItemFacebookTextureRegion.getHeight());
		facebookButton.setPosition(memoryGameButton.getX()-1.5f*facebookButton.getHeight(),memoryGameButton.getY());
		twitterButton.setPosition(facebookButton.getX()-1.5f*twitterButton.getHeight(),memoryGameButton.getY());
		
		// Without a background the menu shows this scene's background sprite beneath it.
		this.mMenuScene.setBackgroundEnabled(false);
		
		this.mMenuScene.setOnMenuItemClickListener(this);

	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY) {
		// Returns true for each handled ID and false otherwise.
		switch(pMenuItem.getID()) {
		case MENU_PLAY:
			// Play opens the levels screen (state 2), not the game directly.
			setScene(2);
			return true;
		case MENU_QUIT:
			MainActivity.Instance.quitGame();
			return true;
		case MENU_TWITTER:

			// If no app can handle the share link, the click is silently ignored.
			try {
				MainActivity.Instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=Destroy+boxes+-+like+this+game!+https://play.google.com/store/apps/details?id=com.zentenia.boxes+%23android+%23game")));
			} catch (ActivityNotFoundException anfe) {
			}
			
			return true;
		case MENU_FACEBOOK:

			try {
				MainActivity.Instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id=com.zentenia.boxes")));
			} catch (ActivityNotFoundException anfe) {
			}
			return true;
		case MENU_MEMORYGAME:

			// The store scheme is tried first; if no store app handles it the same page opens as a
			// web link, and that second call sits outside the try.
			try {
				MainActivity.Instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zentenia.memory")));
			} catch (ActivityNotFoundException anfe) {
				MainActivity.Instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zentenia.memory")));
			}
			
			return true;	
			
		default:
			return false;
		}
	}
	
	/**
	 * Recenters the camera, hides the game and resets the levels scene, then unloads every texture
	 * and font and rebuilds both scene objects through workToDoOnLoad on the calling thread. The
	 * new levels scene has never been loaded, so its onLoadScene is called directly after making
	 * it current.
	 */
	public void reloadLevelScene() {
		Log.d("reloadLevelScene","wiltest reloadLevelScene");
		
		MainActivity.mCamera.setCenter(MainActivity.CAMERA_WIDTH/2, MainActivity.CAMERA_HEIGHT/2);
		mGameScene.hide();
		mLevelScene.reset();
		
		
		// Must run before mLevelScene is replaced, since it reads the atlases and fonts of the
		// current scene objects.
		unloadResources();
		mLevelScene=null;
		workToDoOnLoad(1);
		mEngine.setScene(this.mLevelScene);
		mLevelScene.onLoadScene();

	}
	
	/**
	 * Same rebuild as reloadLevelScene, but ends on the newly created game scene, which is shown
	 * and then given its own onLoadScene.
	 */
	public void reloadGameScene(int setLev) {
		MainActivity.mCamera.setCenter(MainActivity.CAMERA_WIDTH/2, MainActivity.CAMERA_HEIGHT/2);

		mGameScene.reset();
		mLevelScene.reset();
		
		unloadResources();
		mLevelScene=null;
		workToDoOnLoad(setLev);
		mGameScene.show();

		

		mEngine.setScene(mGameScene);
		mGameScene.onLoadScene();
		Log.d("loadLevel","wiltest loadLevel cameraX: "+MainActivity.mCamera.getCenterX()+" Y: "+MainActivity.mCamera.getCenterY());
	}
	
	/**
	 * Unloads the textures and fonts that workToDoOnLoad loaded, before it runs again and loads
	 * new ones.
	 */
	private void unloadResources() {
		mEngine.getTextureManager().unloadTextures(mTexture, mTextureGui, mGameScene.mTexture, mGameScene.mGuiTextureAtlas, mGameScene.mBackgroundTextureAtlas, mGameScene.font_default22TextureAtlas, mGameScene.font_1_TextureAtlas, mLevelScene.mTexture, mLevelScene.mBackgroundTextureAtlas, mLevelScene.font_1_TextureAtlas);
		mEngine.getFontManager().unloadFonts(mGameScene.font_1, mGameScene.font_default22, mLevelScene.font_1);
	}
	
	@Override
	public void show() {
		// Showing resumes updates and drawing; hide below stops both, so a hidden scene keeps its
		// state without running.
		this.setIgnoreUpdate(false);
		this.setVisible(true);
	}
	
	@Override
	public void hide() {
		this.setIgnoreUpdate(true);
		this.setVisible(false);

	}
	
	/**
	 * The finally block makes sure the new scene is set even if hiding the current one throws.
	 */
	public void changeScene(int setSc) {
		try {
			unSetScene();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			setScene(setSc);
		}
		
	}
	
	
public void unSetScene() {

	Log.d("MainScene","wiltest unSetScene ");
	MainActivity.mCamera.setCenter(MainActivity.CAMERA_WIDTH/2, MainActivity.CAMERA_HEIGHT/2);
	try {
		((AbstractGameScene) mEngine.getScene()).hide();
	} catch (Exception e) {	
		e.printStackTrace();
	}
}

/**
 * 0 is this menu, 1 the game and 2 the levels screen; other values only recenter the camera. A
 * scene whose firstLoaded is false gets onLoadScene, otherwise it is just shown.
 */
public void setScene(int setSc) {
	MainActivity.mCamera.setCenter(MainActivity.CAMERA_WIDTH/2, MainActivity.CAMERA_HEIGHT/2);

	switch (setSc) {
	case 0: 
		Log.d("MainScene","wiltest setScene: STATE_MAINSCENE");
		if (firstLoaded) show();
		else onLoadScene();		
		mEngine.setScene(this);
		MainActivity.SCENE_STATE=0;
		break;
	case 1:
		Log.d("MainScene","wiltest setScene: STATE_GAMESCENE");
		if (mGameScene.firstLoaded) mGameScene.show();
		else mGameScene.onLoadScene();
		mEngine.setScene(mGameScene);
		MainActivity.SCENE_STATE=1;
		break;
		
	case 2:
		Log.d("MainScene","wiltest setScene: STATE_LEVELS");
		if (mLevelScene.firstLoaded) mLevelScene.show();
		else mLevelScene.onLoadScene();
		mEngine.setScene(mLevelScene);
		MainActivity.SCENE_STATE=2;
		break;
	}

}
	
	/**
	 * Flips the in-memory flag and writes it at once with commit, so the stored value and the
	 * field stay in step.
	 */
	public void settingsSoundChange() {
		if (settingsSoundEnabled) settingsSoundEnabled=false;
		else settingsSoundEnabled=true;
		SharedPreferences.Editor prefEditor = MainActivity.preferences.edit();
		prefEditor.putBoolean("settingsSoundEnabled", settingsSoundEnabled);
		prefEditor.commit();
	}
	
	public boolean settingsSoundGet() {
		return MainActivity.preferences.getBoolean("settingsSoundEnabled", true);
	}
	/**
	 * Besides storing the new value, this starts or stops the music immediately to match it.
	 */
	public void settingsMusicChange() {
		if (settingsMusicEnabled) {
			settingsMusicEnabled=false;
			MainActivity.Instance.mSound.stop("music");
		} else {
			settingsMusicEnabled=true;
			MainActivity.Instance.mSound.play("music");
		}
		
		SharedPreferences.Editor prefEditor = MainActivity.preferences.edit();
		prefEditor.putBoolean("settingsMusicEnabled", settingsMusicEnabled);
		prefEditor.commit();
	}
	
	public boolean settingsMusicGet() {
		return MainActivity.preferences.getBoolean("settingsMusicEnabled", true);
	}
}
