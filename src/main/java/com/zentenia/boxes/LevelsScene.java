/*
 * Shows the level picker: sixty numbered boxes laid out three to a column, scrolled sideways by
 * moving the camera centre between mMinX and mMaxX. Scene touches feed a ClickDetector and a
 * SurfaceScrollDetector. A box's own touch handler first records its number in touchDown, onScroll
 * clears it, and onClick wobbles the chosen box and switches to scene 1 when the wobble ends.
 * Boxes up to one past the saved "MaxLevelComplete" are playable; later ones are drawn dark and
 * cannot be picked. show rebuilds the boxes and HUD and hide tears them down, so the two calls
 * alternate.
 */
package com.zentenia.boxes;

import android.graphics.Color;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.LoopModifier;

public class LevelsScene extends AbstractGameScene implements
	ScrollDetector.IScrollDetectorListener, ClickDetector.IClickDetectorListener
{
	
	/**
	 * Levels are numbered 1 to NUMLEVELS; allBoxes has NUMLEVELS+1 slots so a level number is its
	 * own index and slot 0 stays null.
	 */
	public static final int NUMLEVELS = 60;
    public int curLevel = 1;
    /**
     * Highest completed level from preferences; levels up to this plus one get a touch area and
     * the normal texture.
     */
    private int maxLevelAvailable = 0;
    /**
     * Set by onClick once a box is chosen; while true, clicks and scrolls are ignored until show
     * clears it.
     */
    public boolean pause = false;
    /**
     * Number of the box under the current press, or -1 for none; box handlers write it, onClick
     * reads it.
     */
    private int touchDown = -1;
	private int touchUp = 0;
	
	public Sprite[] allBoxes = new Sprite[NUMLEVELS+1]; 

	private static TextureRegion mPreloaderTextureRegion;
	public static TextureRegion mLevelTextureRegions;
	public static TextureRegion mLevelTextureRegions2;
	private static TiledTextureRegion mGemTextureRegion;
	public static TextureRegion mFaceDotTextureRegion;
	private static TiledTextureRegion buttonPauseTextureRegion;
	private static BitmapTextureAtlas mBitmapTextureAtlas;
	private SurfaceScrollDetector mScrollDetector;
	private ClickDetector mClickDetector;

	private HUD mHud;

	public Font font_1;
	public BitmapTextureAtlas font_1_TextureAtlas;
	public BitmapTextureAtlas font_default22TextureAtlas;
	public BitmapTextureAtlas mBackgroundTextureAtlas;
	public BitmapTextureAtlas mTexture;
	protected TiledSprite pauseSprite;
	private LoopEntityModifier rotateEntityModifier;

	protected TextureRegion mBackground;
	protected TextureRegion mChessboard;
	float widthLevelBox;
	float heightLevelBox;
	
	/**
	 * Bounds on the camera centre X. mMinX is 400, the centre of the starting view, so the list
	 * cannot scroll left of level 1; mMaxX starts at -300 and grows in initLevelBoxes.
	 */
	private float mMaxX;
	private float mMinX;

	public TextureRegion getmBackground() {
		return this.mBackground;
	}

	public LevelsScene(final int pLayerCount, final Engine baseEngine) {
		super(pLayerCount, baseEngine);
	}

	/**
	 * All small regions share one 256x256 atlas: the normal box at (0,0), the dark box below it at
	 * (0,91) and the two-frame pause button to the right at (91,0), so a box image must fit in 91
	 * pixels each way. The background has its own 1024 atlas; the digits use a 40 px white font.
	 */
	public void loadImageResource() {
		Log.d("devtest", "devtest GameScene:loadImageResource");
		mTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		mBackgroundTextureAtlas = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR);
		mLevelTextureRegions = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, MainActivity.Instance, "box1.png", 0,
						0);
		mLevelTextureRegions2 = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(mTexture, MainActivity.Instance, "box1Black.png", 0,
				91);
		buttonPauseTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mTexture, MainActivity.Instance,
						"gui/buttonPause.png", 91, 0, 2, 1);
		mBackground = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBackgroundTextureAtlas,
						MainActivity.Instance, "background.jpg", 0, 0);
				
		font_1_TextureAtlas = new BitmapTextureAtlas(512, 64,
				TextureOptions.BILINEAR);
		font_1 = FontFactory.createFromAsset(font_1_TextureAtlas,
				MainActivity.Instance, "fonts/comical.ttf", 40, true, Color.WHITE);
	}

	@Override
	protected void onLoadResources() {
	}

	@Override
	protected void onLoadScene() {
		Log.d("devtest", "devtest LevelsScene:onLoadScene");
		this.firstLoaded = true;
		this.mScrollDetector = new SurfaceScrollDetector(this);
		this.mScrollDetector.setEnabled(true);
		this.mClickDetector = new ClickDetector(this);
		this.setOnAreaTouchTraversalFrontToBack();

		final ColorBackground _ColorBackground = new ColorBackground(.09804f,
				.6274f, .8784f);
		_ColorBackground.setColor(168, 200, 233);
		this.setBackground(_ColorBackground);

		// The sprite background replaces the colour background set just above; it is centred
		// horizontally at x = 400 minus half the image width and turns on dithering when first
		// drawn.
		this
				.setBackground(new SpriteBackground(new Sprite(
						MainActivity.CAMERA_WIDTH / 2 - mBackground.getWidth()
								/ 2, 0, this.mBackground) {
					@Override
					protected void onInitDraw(GL10 pGL) {
						super.onInitDraw(pGL);
						GLHelper.enableDither(pGL);
					}
				}));

		this.setTouchAreaBindingEnabled(true);
		this.setOnSceneTouchListenerBindingEnabled(true);

		// The HUD is fixed to the camera, so the pause button at (10,10) stays in place while the
		// boxes scroll.
		this.mHud = new HUD();
		MainActivity.mCamera.setHUD(this.mHud);

		pauseSprite = new TiledSprite(10,
				10, buttonPauseTextureRegion.deepCopy()) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only a release leaves for scene 0; every touch on the button is consumed by
				// returning true.
				if (pSceneTouchEvent.isActionUp()
						&& !pSceneTouchEvent.isActionMove()) {
					Log.d("my tag", "devtest pauseSprite");
					MainActivity.getmMainScene().changeScene(0);
				}
				return true;
			}
		};
		this.mHud.registerTouchArea(pauseSprite);
		mHud.attachChild(pauseSprite, 0);

		this.setOnSceneTouchListener(new IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(final Scene pScene,
					final TouchEvent pSceneTouchEvent) {
				// The click detector must see the event before touchDown is reset below, or
				// onClick would never get the number the box handler stored on this same release.
				LevelsScene.this.mClickDetector.onTouchEvent(pSceneTouchEvent);
				LevelsScene.this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
				// A press that ends without a click no longer names a box for the next tap.
				if (pSceneTouchEvent.isActionUp()) touchDown = -1;
				return true;
			}
		});

		mMinX = MainActivity.CAMERA_WIDTH / 2;
		mMaxX = 100 - MainActivity.CAMERA_WIDTH / 2;
		
		initLevelBoxes();
		
		MainActivity.SCENE_STATE = MainActivity.STATE_LEVELS;
		
		// The chosen box wobbles once: 0 to 15, 15 to -15, then -15 to 0 degrees, 0.2 s each, 0.6
		// s in all; only when the single loop finishes is scene 1 shown, posted to the UI thread.
		rotateEntityModifier = new LoopEntityModifier(
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						MainActivity.Instance.runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});

					}

				}, 1, new LoopEntityModifier.ILoopEntityModifierListener() {
					@Override
					public void onLoopStarted(
							LoopModifier<IEntity> pLoopModifier,
							int pLoopCount, int pLoopCountMax) {
					}

					@Override
					public void onLoopFinished(
							LoopModifier<IEntity> pLoopModifier,
							int pLoopCount, int pLoopCountMax) {
						Log.d("onAreaTouched", "onAreaTouched setScene");

						MainActivity.Instance.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								MainActivity.getmMainScene().changeScene(1);
							}
						});

					}
				}, new SequenceEntityModifier(new RotationModifier(.2f, 0, 15),
						new RotationModifier(.2f, 15, -15), new RotationModifier(.2f,
								-15, 0))) {
					// Also clearing mFinished lets this one modifier run again on a later click
					// after it has already reached its end.
					public void reset() {
						super.reset();
						mFinished = false;
					}
				};
	}

	@Override
	protected void unloadScene() {

	}

	@Override
	protected void onLoadComplete() {
	}

	@Override
	public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent,
			float pDistanceX, float pDistanceY) {

		// A move that would put the centre outside [mMinX, mMaxX] is dropped whole, not clamped.
		// Any accepted drag clears touchDown, so a drag that began on a box cannot select it.
		if (pause == false) {
			float centerX = MainActivity.mCamera.getCenterX();
			if (centerX - pDistanceX < mMinX)
				return;
			if (centerX - pDistanceX > mMaxX)
				return;
			MainActivity.mCamera.offsetCenter(-pDistanceX, 0);
			touchDown = -1;
		}

	}

	@Override
	public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {
		// Only 1 to NUMLEVELS counts, so a click away from any box (touchDown -1) does nothing.
		// Old modifiers are cleared before the wobble is registered, and the choice is left in
		// MainActivity.curLevel for the game scene.
		if (pause == false) {
			if (touchDown > 0 && touchDown <= NUMLEVELS) {
				pause = true;
				MainActivity.Instance.curLevel = touchDown;
				allBoxes[touchDown].clearEntityModifiers();
				rotateEntityModifier.reset();
				allBoxes[touchDown].registerEntityModifier(rotateEntityModifier);
			}
		}
	}

	/**
	 * An off-screen sprite measures the box size. Preferences are read on every call, so show
	 * unlocks levels completed since the last visit. mMaxX only grows here; hide sets it back to
	 * its start value before the next call.
	 */
	private void initLevelBoxes() {
		Sprite testSprite = new Sprite(-100, -100, mLevelTextureRegions);
		widthLevelBox = testSprite.getWidth();
		heightLevelBox = testSprite.getHeight();
		maxLevelAvailable = MainActivity.preferences.getInt("MaxLevelComplete", 0);
		int row = 0;
		int widthCount = 0;
		
		// The vertical gap shares out the height above the banner. The same gap is the left margin.
		float delimY = (MainActivity.CAMERA_HEIGHT-MainActivity.ADV_HEIGHT-heightLevelBox*2)/3;
		// Boxes fill columns top to bottom, three per column. row runs 0..2 and widthCount
		// counts the columns, so 60 levels make 20 columns.
		for (int i = 1; i <= NUMLEVELS; i++) {
			// Worked example: level 5 arrives with row 1 and widthCount 1, so it sits at x = 1.1 w
			// + delimY, y = 1.1 h + delimY, below level 4.
			if(row==0){
				addBox(i, widthLevelBox*1.1f*widthCount+delimY , delimY );
				row++;
				// Counted once per column, on its top box. Twenty columns add 24 box widths, so
				// for a box 90 wide mMaxX ends at -300 + 2160 = 1860.
				mMaxX+=widthLevelBox*1.2f;
			}else if(row==1){
				addBox(i, widthLevelBox*1.1f*widthCount+delimY, heightLevelBox*1.1f+delimY );
				row++;
			}else{
				addBox(i, widthLevelBox*1.1f*widthCount+delimY, heightLevelBox*2.2f+delimY );
				widthCount++;
				row = 0;
			}
			
		}	
		float centerX = MainActivity.mCamera.getCenterX();
		
		// The division by three, the boxes in a column, is integer division first and gives the column
		// of the first level not yet completed. For example, maxLevelAvailable 7 gives 2 * 1.2 * width
		// - 400. The result is clamped so the camera centre stays inside [mMinX, mMaxX].
		float centerOffset = maxLevelAvailable / 3 * 1.2f * widthLevelBox - MainActivity.CAMERA_WIDTH / 2;
		if(centerX+centerOffset<mMinX){
			centerOffset = mMinX-centerX;
		}
		if(centerX+centerOffset>mMaxX){
			centerOffset = mMaxX-centerX;
		}
		MainActivity.mCamera.offsetCenter(centerOffset, 0);
		
	}

	/**
	 * Boxes above maxLevelAvailable + 1 get the dark texture and no touch area, so they show but
	 * never set touchDown. With maxLevelAvailable 7, levels 1 to 8 can be picked.
	 */
	private void addBox(final int number, float pX, float pY) {
		TextureRegion pTextureRegion;
		if(number<=(maxLevelAvailable+1)){
			pTextureRegion = mLevelTextureRegions;
		}else{
			pTextureRegion = mLevelTextureRegions2;
		}
			
		// Returning false lets the event go on to the scene listener, where the click detector
		// reads the touchDown set here.
		Sprite addSprite = new Sprite(pX,pY, pTextureRegion) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				touchDown = number;
				return false;
			}
		};
		addSprite.setUserData(number);
		// Boxes go on layer 1 and their numbers on layer 2, which is drawn later, so each digit
		// shows on top of its box.
		this.getChild(1).attachChild(addSprite);
		if(number<=(maxLevelAvailable+1))
		registerTouchArea(addSprite);
		allBoxes[number] = addSprite;
		// Made off screen first so its measured size can be used to centre it on the box.
		Text addText = new Text(-500, -500, font_1, ""+number);
		/* Center the text. */
		addText.setPosition(addSprite.getX() + addSprite.getWidth()/2 - addText.getWidth()/2, addSprite.getY() + addSprite.getHeight()/2 - addText.getHeight()/2);
		this.getChild(2).attachChild(addText);
	}

	@Override
	  public void show() {
		// Clearing pause makes boxes pickable again, and the boxes are rebuilt from current
		// preferences; the detectors, bindings and listener are all set up again.
		pause = false;
		initLevelBoxes();
		 
		this.setIgnoreUpdate(false);
	    this.setVisible(true);
	    
	    this.mScrollDetector.setEnabled(true);
		this.mClickDetector.setEnabled(true);
		this.setOnAreaTouchTraversalFrontToBack();
		this.setTouchAreaBindingEnabled(true);
		this.setOnSceneTouchListenerBindingEnabled(true);
		
		if (mHud != null)
		{
			// Re-registered because hide unregisters the pause button's touch area.
			mHud.registerTouchArea(pauseSprite);
			mHud.getChild(0).setIgnoreUpdate(false);
			mHud.getChild(0).setVisible(true);
			mHud.setIgnoreUpdate(false);
			mHud.setVisible(true);
		}
		
		this.setOnSceneTouchListener(new IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(final Scene pScene,
					final TouchEvent pSceneTouchEvent) {
				LevelsScene.this.mClickDetector.onTouchEvent(pSceneTouchEvent);
				LevelsScene.this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
				// A press that ends without a click no longer names a box for the next tap.
				if (pSceneTouchEvent.isActionUp()) touchDown = -1;
				return true;
			}
		});
	  }
	  
	  @Override
	  public void hide() {
		  // Resets mMaxX to the value onLoadScene gives it, so the per-column additions in the
		  // next initLevelBoxes start from the same base.
		  mMaxX= 100 - MainActivity.CAMERA_WIDTH / 2;
		  // Detaching is posted to the update thread so boxes and digits are not removed while the
		  // engine is updating or drawing them there.
		  mEngine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				getChild(1).detachChildren();
				getChild(2).detachChildren();
				}
			});
		  if (mHud != null)
			{
			  	mHud.unregisterTouchArea(pauseSprite);
				mHud.getChild(0).setIgnoreUpdate(true);
				mHud.getChild(0).setVisible(false);
				mHud.setIgnoreUpdate(true);
				mHud.setVisible(false);
			}
		  // The boxes are detached above, so their touch areas go too.
		  clearTouchAreas();
		  // A fresh array drops references to the detached sprites; show fills it again.
		  allBoxes = null;
		  allBoxes = new Sprite[NUMLEVELS+1]; 
		  touchDown = -1;
		  this.setIgnoreUpdate(true);
	    this.setVisible(false);
	    Log.d("devtest", "devtest LevelsScene hide() ");
	  }

}
