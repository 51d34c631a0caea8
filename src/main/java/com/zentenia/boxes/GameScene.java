/*
 * Runs one level of a physics box puzzle on AndEngine with Box2D. It loads textures into atlases,
 * builds a reusable body pool for each kind of face and gem, and sets up a static ground body, a
 * parallax background and a HUD with pause, sound and music buttons and a counter. show() calls
 * init(), which registers the physics world with zero gravity, pauses, reads the level text file
 * for the current level and places pooled faces and gems on a grid. It then plays a centred
 * countdown whose end turns gravity on and unpauses. The contact listener calls gameOver() when a
 * gem meets the ground, while changeFacesCount() lowers the counter and, at zero, starts a
 * countdown that leads to win(). hide() resets counters and the HUD, then on the update thread
 * returns bodies to their pools and carries out the scene switch recorded in the main scene's
 * setScene field.
 */
package com.zentenia.boxes;

import static org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.input.touch.TouchEvent;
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
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.LoopModifier;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;

/**
 * Acts as the listener of its own SurfaceScrollDetector, so every scene touch fed to that detector
 * can come back here as onScroll with the drag distance.
 */
public class GameScene extends AbstractGameScene implements ScrollDetector.IScrollDetectorListener {

	public static final int CHESSBOARD_WIDTH = 250;
	public static final int CHESSBOARD_HEIGHT = 370;

	/**
	 * Box2D collision categories; each is a distinct power of two, so adding them gives the same
	 * result as a bitwise OR.
	 */
	public static final short CATEGORYBIT_WALL = 1;
	public static final short CATEGORYBIT_BOX = 2;
	public static final short CATEGORYBIT_EXPLODE = 4;
	
	/**
	 * Box2D lets two fixtures collide only when each one's category bit is set in the other's
	 * mask. Walls and boxes both accept walls and boxes (1 + 2 = 3). Explode fixtures accept walls
	 * and other explode fixtures (1 + 4 = 5), so explode fixtures and boxes pass through each
	 * other.
	 */
	public static final short MASKBITS_WALL = CATEGORYBIT_WALL + CATEGORYBIT_BOX;
	public static final short MASKBITS_BOX = CATEGORYBIT_WALL + CATEGORYBIT_BOX;
	public static final short MASKBITS_EXPLODE = CATEGORYBIT_WALL + CATEGORYBIT_EXPLODE;
	
	/**
	 * Arguments are density, restitution, friction, sensor flag, category bits, mask bits and
	 * group index. A group index of 0 leaves filtering to the category and mask bits alone.
	 */
	public static final FixtureDef FIXTURE_DEF_BOX = PhysicsFactory.createFixtureDef(0.2f, 0.4f, 0.6f, false, CATEGORYBIT_BOX, MASKBITS_BOX, (short)0);
	public static final FixtureDef FIXTURE_DEF_WALL = PhysicsFactory.createFixtureDef(0.2f, 0.4f, 0.6f, false, CATEGORYBIT_WALL, MASKBITS_WALL, (short)0);
	public static final FixtureDef FIXTURE_DEF_EXPLODE = PhysicsFactory.createFixtureDef(0.2f, 0.4f, 0.6f, false, CATEGORYBIT_EXPLODE, MASKBITS_EXPLODE, (short)0);
	/**
	 * Jumpy boxes are lighter (0.1), bounce twice as much (0.8) and grip less (0.1) than plain
	 * boxes; addFace reads only the restitution from this definition.
	 */
	public static final FixtureDef FIXTURE_DEF_BOX_JUMPY = PhysicsFactory.createFixtureDef(0.1f, 0.8f, 0.1f, false, CATEGORYBIT_BOX, MASKBITS_BOX, (short)0);
	/**
	 * Ice matches a plain box except for near-zero friction (0.02 instead of 0.6), so it slides on
	 * contact.
	 */
	public static final FixtureDef FIXTURE_DEF_BOX_ICE = PhysicsFactory.createFixtureDef(0.2f, 0.4f, 0.02f, false, CATEGORYBIT_BOX, MASKBITS_BOX, (short)0);
	
	protected static final int CHESSBOARD_LATTICE_WIDTH = 30;	
	protected static final int CHESSBOARD_LATTICE_HEIGHT = 40;
	public Font font_1;
	public BitmapTextureAtlas font_1_TextureAtlas;	
	public Font font_default22;
	public BitmapTextureAtlas font_default22TextureAtlas;	
	public BitmapTextureAtlas mTexture;
	public BitmapTextureAtlas mBackgroundTextureAtlas;
	public BitmapTextureAtlas mGuiTextureAtlas;
	public float faceSize;
	/**
	 * These region arrays are filled from index 1 and slot 0 stays null; onLoadScene reads index i
	 * + 1 when it builds pool i.
	 */
	public TextureRegion[] mBoxWoodTR = new TextureRegion[12];
	private TextureRegion[] mBoxUnbreakTR = new TextureRegion[12];
	private TextureRegion[] mBoxBombTR = new TextureRegion[6];
	private TextureRegion[] mBoxTriangleTR = new TextureRegion[3];
	private TextureRegion[] mBoxBalloonTR = new TextureRegion[7];
	private TextureRegion[] mBoxIceTR = new TextureRegion[3];
	public TextureRegion mFaceDotTextureRegion;
	/**
	 * Pool arrays are indexed by face type minus one, so types 1..11 map to slots 0..10. delFace
	 * returns a face to the slot given by its poolNumber.
	 */
	public BodyPool[] BodyPools = new BodyPool[11];
	public BodyPool[] BodyPoolsUnbreak = new BodyPool[11];
	/**
	 * Bombs cover types 1..5, triangles 1..2, balloons 1..6 and ice 1..2; a larger type for those
	 * kinds indexes past the end of its array.
	 */
	public BodyPool[] BodyPoolsBomb = new BodyPool[5];
	public BodyPool[] BodyPoolsTriangle = new BodyPool[2];
	public BodyPool[] BodyPoolsBalloon = new BodyPool[6];
	public BodyPool[] BodyPoolsIce = new BodyPool[2];
	/**
	 * Gem pools are indexed by gem code minus 101, so codes 101..104 map to slots 0..3.
	 */
	public BodyPool[] GemPools = new BodyPool[4];
	private TiledTextureRegion numbersTextureRegion;
	private TiledSprite pauseSprite2;
	private TextureRegion countBoxesTextureRegion;
	private TextureRegion gameOverTextureRegion;
	private TextureRegion winTextureRegion;
	private TiledTextureRegion buttonPauseTextureRegion;
	private TiledTextureRegion buttonSoundTextureRegion;
	private TiledTextureRegion buttonMusicTextureRegion;
	private TextureRegion tapContinueTextureRegion;
	private TextureRegion tapAgainTextureRegion;
	protected Sprite[] mTurnMark = new Sprite[2];
	public boolean isValid = false;
	protected float turnMarkOpacity = 0;
	protected boolean turnMarkFlag = false;
	/**
	 * Holds every face addFace placed in the current level; the update handler walks it for
	 * balloon lift, and delAllBodies empties it when the scene hides.
	 */
	public ArrayList<Face> allFaces = new ArrayList<Face>();
	public int allFacesCount = 0;	
	protected PhysicsWorld mPhysicsWorld;
	protected TextureRegion mBackground;
	protected TextureRegion mChessboard;
	public TextureRegion getmBackground() {
		return mBackground;
	}
	private ScrollableParallaxBackground parallaxBackground;
	private SurfaceScrollDetector mScrollDetector;
	private HUD mHud;
	public boolean turnValid;
	/**
	 * While boxForDeleteBody is set the contact listener ignores that body's contacts; the update
	 * handler clears all three fields on its next frame.
	 */
	public BaseSprite boxForDelete;
	public Body boxForDeleteBody;
	public String boxForDeleteType;
	protected IUpdateHandler updateHandler;
	private Face testface;
	private float centerX;
	private float groundY;
	private Sprite mground;
	protected TextureRegion mGroundTextureRegion;
	private TiledTextureRegion mGemTextureRegion;
	private TiledTextureRegion mGem2TextureRegion;
	private TiledTextureRegion mGem3TextureRegion;
	/**
	 * The first gem a level places is kept in gem and is the one the game-over contact and the
	 * yellow check in win() look at; any later gem overwrites gem2.
	 */
	private Gem gem;
	private Gem gem2;
	private int gemCount = 0;
	/**
	 * Becomes true once two yellow gems touch. While the first gem is yellow, win() turns into a
	 * game over until this is set.
	 */
	private boolean yellowLighted = false;
	protected boolean mFirstUpdate = false;
	protected boolean mFirstTouch = false;	
	public int curLevel = 1;
	private float countTextX;
	private ChangeableText countText;
	/**
	 * Number of faces still to destroy. It starts at -1, is set back to -1 by hide(), and is
	 * raised while the level loads.
	 */
	private int faceCount = -1;
	public boolean gravitySetted = false;
	public long lastTouch;
	/**
	 * Set when the counter reaches zero and cleared when the opening countdown ends.
	 */
	public boolean noTouch = false;	
	/**
	 * True during the opening countdown and after a win or game over; while it is set, scene
	 * touches are read as taps on the end-of-level prompts.
	 */
	public boolean pause = false;
	private Sprite winSprite;
	private Sprite gameOverSprite;
	private Sprite tapContinueSprite;
	private Sprite tapAgainSprite;	
	/**
	 * Set only after the win or game-over banner finishes dropping, so a tap during the drop does
	 * nothing.
	 */
	private boolean showedTapContinue = false;
	private boolean showedTapAgain = false;	
	private AnimatedSprite numbers;
	private float numbersX;
	private float numbersY;	
	private Body[] balloons = new Body[10];
	/**
	 * Counts balloon faces placed this level; the update handler applies lift only while it is
	 * positive.
	 */
	private int balloonCount = 0;
	private Body[] circles = new Body[15];
	/**
	 * circleCount is the next free slot in circles and is set back to zero by hide().
	 */
	private int circleCount = 0;
	protected final int MENU_PAUSE = (0);
	protected MenuScene mMenuScene;
	/**
	 * Stays true until init() has loaded the level; the update handler does nothing while it is
	 * true.
	 */
	protected boolean hided = true;
	/**
	 * Guards init() against a second run until hide() clears it.
	 */
	private boolean initiated = false;
	
	public GameScene(int pLayerCount, Engine baseEngine) {
		super(pLayerCount, baseEngine);
	}

	/**
	 * Must run before onLoadScene, which copies and measures these regions. Each image sits at a
	 * fixed pixel offset inside its atlas, so changing an image's size means checking that it does
	 * not overlap its neighbours. This method only creates atlases and regions; it does not pass
	 * them to the engine's texture manager.
	 */
	public void loadImageResource(){
		Log.d("devtest","devtest GameScene:loadImageResource");

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// Box, gem and GUI atlases use bilinear filtering for smoother scaled sprites, while the
		// background atlas uses nearest-neighbour sampling.
		mTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR);
		mBackgroundTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.NEAREST);		
		mGuiTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);		

		mBoxWoodTR[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box1.png", 0, 0);
		mBoxWoodTR[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box2.png", 0, 91);
		mBoxWoodTR[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box3.png", 0, 137);
		mBoxWoodTR[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box4.png", 0, 227);
		mBoxWoodTR[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box5.png", 0, 272);
		mBoxWoodTR[6] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box6.png", 0, 362);
		mBoxWoodTR[7] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box7.png", 0, 407);
		mBoxWoodTR[8] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box8.png", 0, 453);
		mBoxWoodTR[9] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box9.png", 0, 589);
		mBoxWoodTR[10] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box10.png", 0, 770);
		// Tiled regions split an image into columns by rows: gem3 has 3 tiles, gem1 and gem2 have
		// 2 each.
		mGem3TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTexture, MainActivity.Instance, "gem3.png", 0, 861, 3, 1);
		mGemTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTexture, MainActivity.Instance, "gem1.png", 0, 317, 2, 1);
		mGem2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTexture, MainActivity.Instance, "gem2.png", 91, 317, 2, 1);
		mBoxUnbreakTR[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box1U.png", 91, 0);
		mBoxUnbreakTR[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box2U.png", 91, 91);
		mBoxUnbreakTR[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box3U.png", 181, 137);
		mBoxUnbreakTR[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box4U.png", 46, 227);
		mBoxUnbreakTR[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box5U.png", 46, 272);
		mBoxUnbreakTR[6] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box6U.png", 136, 362);
		mBoxUnbreakTR[7] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box7U.png", 181, 407);
		mBoxUnbreakTR[8] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box8U.png", 46, 453);
		mBoxUnbreakTR[9] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box9U.png", 46, 589);
		mBoxUnbreakTR[10] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box10U.png", 46, 770);
		mBoxWoodTR[11] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box11.png", 362, 0);
		mBoxUnbreakTR[11] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box11U.png", 362, 182);
		mBoxBombTR[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box1b.png", 362, 363);
		mBoxBombTR[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box2b.png", 362, 454);
		mBoxBombTR[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box3b.png", 362, 500);
		mBoxBombTR[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box4b.png", 362, 591);
		mBoxBombTR[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box5b.png", 362, 637);
		mBoxTriangleTR[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance, "box1T.png", 362, 683);
		mBoxBalloonTR[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance,"box1F.png", 362, 774);
		mBoxBalloonTR[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance,"box2F.png", 362, 865);
		mBoxBalloonTR[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance,"box3F.png", 362, 911);
		mBoxBalloonTR[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance,"box4F.png", 543, 0);
		mBoxBalloonTR[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance,"box5F.png", 543, 46);
		mBoxBalloonTR[6] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance,"box6F.png", 543, 92);
		mBoxIceTR[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance,"box1I.png", 543, 138);
		mBoxIceTR[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance,"box2I.png", 543, 184);
		mBoxTriangleTR[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, MainActivity.Instance,"box2T.png", 543, 230);

		mBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTextureAtlas, MainActivity.Instance,	"background.jpg", 0, 0);		
		mGroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTextureAtlas, MainActivity.Instance,	"ground.jpg", 0, 701);
		
		gameOverTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGuiTextureAtlas, MainActivity.Instance,	"gui/gameOver.png", 0, 0);
		winTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGuiTextureAtlas, MainActivity.Instance,	"gui/win.png", 0, 101);
		countBoxesTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGuiTextureAtlas, MainActivity.Instance,	"gui/destroyBoxes.png", 0, 191);
		buttonPauseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mGuiTextureAtlas, MainActivity.Instance,	"gui/buttonPause.png", 0, 262, 2, 1);
		buttonSoundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mGuiTextureAtlas, MainActivity.Instance,	"gui/buttonSound.png", 135, 262, 2, 1);
		buttonMusicTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mGuiTextureAtlas, MainActivity.Instance,	"gui/buttonMusic.png", 311, 323, 2, 1);
		tapContinueTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGuiTextureAtlas, MainActivity.Instance,	"gui/tapContinue.png", 0, 333);
		tapAgainTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGuiTextureAtlas, MainActivity.Instance,	"gui/tapAgain.png", 0, 364);
		// Five tiles side by side; showNumbers plays tiles 2 to 4 as the countdown.
		numbersTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mGuiTextureAtlas, MainActivity.Instance,	"gui/numbers.png", 0, 398, 5, 1);
		
		font_1_TextureAtlas = new BitmapTextureAtlas(512, 64, TextureOptions.BILINEAR);		
		// Size 40, antialiased and white; used for the remaining-faces counter.
		font_1 = FontFactory.createFromAsset(font_1_TextureAtlas, MainActivity.Instance, "fonts/comical.ttf", 40, true, Color.WHITE);
		
		font_default22TextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		// Bold system font at size 22, built on its own 256x256 atlas.
		font_default22 = new Font(font_default22TextureAtlas, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 22, true, Color.WHITE);
	}

	@Override
	protected void onLoadResources() {}
	
	@Override
	protected void onLoadScene() {
		Log.d("devtest","devtest GameScene:onLoadScene");		
		// Tells AbstractGameScene the scene content has been built.
		firstLoaded = true;
		
		// Steps the world 60 times a second with zero gravity and sleeping disabled. Gravity stays
		// zero until the opening countdown ends, so placed faces hold still.
		mPhysicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, 0), false);

		// The contact listener is installed before any body exists, so no contact is missed.
		final ContactListener contactListener = contactListenerCreate();
		mPhysicsWorld.setContactListener(contactListener);
		// Forces are cleared after each step, which is why the update handler applies balloon lift
		// again on every frame.
		mPhysicsWorld.setAutoClearForces(true);		
		mScrollDetector = new SurfaceScrollDetector(this);
		this.mScrollDetector.setEnabled(true);
		// Touch areas are tested from the topmost entity down, so the sprite drawn in front gets
		// the touch first.
		this.setOnAreaTouchTraversalFrontToBack();

		ColorBackground _ColorBackground = new ColorBackground(0.09804f, 0.6274f, 0.8784f);			
		_ColorBackground.setColor(168, 200, 233);
		setBackground(_ColorBackground);
		
		parallaxBackground= new ScrollableParallaxBackground(0.0f, 0.0f, 0.0f, MainActivity.mCamera);
		// The background sprite is centred horizontally and raised by a quarter of its height; its
		// onInitDraw turns on texturing, texture coordinates and dithering before it is drawn.
		parallaxBackground.addParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(-10.0f, -20.0f, new Sprite(MainActivity.CAMERA_WIDTH/2 - mBackground.getWidth()/2, - mBackground.getHeight()/4, mBackground)
			{
				@Override
				protected void onInitDraw(final GL10 pGL) {
					super.onInitDraw(pGL);
					GLHelper.enableTextures(pGL);
					GLHelper.enableTexCoordArray(pGL);
					GLHelper.enableDither(pGL); 
				}
			} )); //background.jpg   
		
		// This replaces the plain colour background set just above.
		this.setBackground(parallaxBackground);

		Log.d("my tag", "load game");
		mFirstUpdate = true;
		this.setTouchAreaBindingEnabled(true);
		this.setOnSceneTouchListenerBindingEnabled(true);
		// Text capacity is "XX".length(), two characters, which covers values from -1 to 99.
		countText = new ChangeableText(MainActivity.CAMERA_WIDTH - 100, 30, font_1, ""+faceCount, "XX".length());
		
		// Builds pools for types 1..11. Slot 4 (type 5) uses a circle body in every kind that has
		// one, and every other slot uses a box. Bombs stop at slot 4 and balloons at slot 5,
		// matching their region arrays.
		for(int i = 0; i < 11; i++){
			if(i == 4){
				BodyPools[i] = new BodyPool(mBoxWoodTR[i+1].deepCopy(), "", "circle", i);
			}
			else{
				BodyPools[i] = new BodyPool(mBoxWoodTR[i+1].deepCopy(), "", "box", i);
			}
			if(i == 4){
				BodyPoolsUnbreak[i] = new BodyPool(mBoxUnbreakTR[i+1].deepCopy(), "u", "circle", i);	
			}
			else{
				BodyPoolsUnbreak[i] = new BodyPool(mBoxUnbreakTR[i+1].deepCopy(), "u", "box", i);
			}
			if(i < 5){
				if(i == 4){
					BodyPoolsBomb[i] = new BodyPool(mBoxBombTR[i+1].deepCopy(), "bomb", "circle", i);
				}
				else{
					BodyPoolsBomb[i] = new BodyPool(mBoxBombTR[i+1].deepCopy(), "bomb", "box", i);
				}
			}
			if(i < 6){
				if(i == 4){
					BodyPoolsBalloon[i] = new BodyPool(mBoxBalloonTR[i+1].deepCopy(), "balloon", "circle", i);	
				}
				else{
					BodyPoolsBalloon[i] = new BodyPool(mBoxBalloonTR[i+1].deepCopy(), "balloon", "box", i);
				}		
			}
		}
		// Gem 101 and gem 104 share one texture and use box bodies; 102 and 103 use circle bodies.
		GemPools[0] = new BodyPool(mGemTextureRegion.deepCopy(), "gem101", "box", 0);	

		GemPools[1] = new BodyPool(mGem2TextureRegion.deepCopy(), "gem102", "circle", 1);
		GemPools[2] = new BodyPool(mGem3TextureRegion.deepCopy(), "gem103", "circle", 2);
		GemPools[3] = new BodyPool(mGemTextureRegion.deepCopy(), "gem104", "box", 3);
		
		// Both triangle pools use triangle-shaped bodies.
		BodyPoolsTriangle[0] = new BodyPool(mBoxTriangleTR[1].deepCopy(), "triangle", "triangle", 0);
		BodyPoolsTriangle[1] = new BodyPool(mBoxTriangleTR[2].deepCopy(), "triangle", "triangle", 1);
		
		BodyPoolsIce[0] = new BodyPool(mBoxIceTR[1].deepCopy(), "ice", "box", 0);
		BodyPoolsIce[1] = new BodyPool(mBoxIceTR[2].deepCopy(), "ice", "box", 1);
		
		// Every touch goes to the scroll detector first, so dragging moves the camera whatever
		// else happens. On a press while paused, the win prompt advances curLevel and requests
		// scene 1; the game-over prompt requests scene 1 at the same level.
		setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(final Scene pScene, 
					final TouchEvent pSceneTouchEvent) {
				Log.d("loadLevel", "1devtest setOnSceneTouchListener cameraX: " + MainActivity.mCamera.getCenterX()+" Y: " + MainActivity.mCamera.getCenterY());				

				GameScene.this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
				boolean result = true;
				
				if(pSceneTouchEvent.isActionDown()){
					if( isPause() ){
						if(showedTapContinue){
							MainActivity.Instance.curLevel += 1;
							MainActivity.getmMainScene().unSetScene();
							MainActivity.getmMainScene().setScene = 1;
						}
						else if(showedTapAgain){
							MainActivity.getmMainScene().unSetScene();
							MainActivity.getmMainScene().setScene = 1;
						}
						// Press events report false; any other action, such as a move or release,
						// reports true.
						result = false;
					}
					else{
						if(!mFirstTouch){
							mFirstTouch = true;
						}
						Log.d("loadLevel", "devtest setOnSceneTouchListener cameraX: " + MainActivity.mCamera.getCenterX()+" Y: " + MainActivity.mCamera.getCenterY());	
						result = false;
					}
				}
				return result;
		    }
		});		
		// init() registers this handler with the engine and hide() removes it; every frame it
		// clears the deletion marker and lifts balloons.
		updateHandler = new IUpdateHandler() {
	        @Override
	        public void reset(){
	        }
	        @Override
	        public void onUpdate(final float pSecondsElapsed){
	        	if( !hided ){
	        	
	        		// The deletion marker lasts one frame, so the contact listener skips that body
	        		// only until the next update.
	        		if(boxForDelete != null){
					if(boxForDelete != null && boxForDeleteBody != null ){
						try{
							boxForDelete = null;
							boxForDeleteType = null;
							boxForDeleteBody = null;
						}catch(final Exception e){
							Debug.d("onUpdate EXCEPTION:"+ e);
						}catch(final Error e){
							Debug.d("onUpdate ERROR:"+ e);
						}
					}
				}
				// balloons are pushed upwards against gravity every frame
				if(balloonCount > 0 && allFaces != null){
					Iterator<Face> allMyBodies = allFaces.iterator();
					while (allMyBodies.hasNext()) {				
						final Face currentFace = allMyBodies.next();			
						if(currentFace != null && currentFace.body != null && !currentFace.isIgnoreUpdate()){
							if(currentFace.type.equals("balloon")){
								final float mass = currentFace.body.getMass();
								// Upward force equals gravity's length times 2.2 × pSecondsElapsed
								// × 60 × mass. At 60 frames per second pSecondsElapsed is about
								// 1/60, so the lift is about 2.2 times the body's weight and the
								// net pull is upward at 1.2 times its weight. While gravity is
								// still zero the force is zero.
								final Vector2 force = Vector2Pool.obtain(0, - mPhysicsWorld.getGravity().len()).mul(2.2f * pSecondsElapsed * 60 * mass);
								currentFace.body.applyForce(force, currentFace.body.getWorldCenter());
								// The pooled vector is returned after use so no new vector is
								// allocated each frame; mul changes that pooled vector in place.
								Vector2Pool.recycle(force);
							}
						}
					}	
				}
	        	}
	        }
	    };
	    final Sprite mGuiCountBoxes = new Sprite(-500, -500, countBoxesTextureRegion);
		// Sets the counter panel's right edge half its height in from the screen's right edge, and
		// its top half its height down from the top.
		mGuiCountBoxes.setPosition(MainActivity.CAMERA_WIDTH - mGuiCountBoxes.getHeight()/2 - mGuiCountBoxes.getWidth(), mGuiCountBoxes.getHeight()/2);
		countText.setPosition(mGuiCountBoxes.getX() + mGuiCountBoxes.getWidth()/1.2f - countText.getWidth(), mGuiCountBoxes.getY() + mGuiCountBoxes.getHeight()/5);
		// Horizontal anchor for the counter text; every later update centres the text on this x.
		countTextX = mGuiCountBoxes.getX() + mGuiCountBoxes.getWidth()/1.2f;
		mHud = MainActivity.mCamera.getHUD();
		// An invisible full-screen rectangle in HUD slot 1 holds every HUD widget, so init() and
		// hide() can show or hide them all by toggling getChild(1).
		final Rectangle rec = new Rectangle(0, 0, MainActivity.CAMERA_WIDTH, MainActivity.CAMERA_HEIGHT);
		rec.setIgnoreUpdate(true);					
		rec.setVisible(false);
		rec.setAlpha(0);
		mHud.attachChild(rec, 1);
		mHud.getChild(1).attachChild(mGuiCountBoxes);
		mHud.getChild(1).attachChild(countText);
		// The pause button is registered as a touch area in init() and removed in hide(). A
		// release inside it requests scene 2, and it reports every touch as handled.
		pauseSprite2 = new TiledSprite(buttonPauseTextureRegion.getHeight()/2f, buttonPauseTextureRegion.getHeight()/2f, buttonPauseTextureRegion.deepCopy()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp() && !pSceneTouchEvent.isActionMove()){
					if (contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
						Log.d("my tag", "devtest pauseSprite MainActivity.STATE_LEVELS = 2");
						MainActivity.getmMainScene().unSetScene();
						MainActivity.getmMainScene().setScene = 2;
					}
				}
				return true;
			}
		};
		mHud.getChild(1).attachChild(pauseSprite2);
		// Each toggle changes the setting through the main scene, then shows tile 0 when sound is
		// on and tile 1 when it is off.
		final AnimatedSprite soundSprite = new AnimatedSprite( pauseSprite2.getX() + pauseSprite2.getWidth()*1.3f, pauseSprite2.getY() + pauseSprite2.getHeight()/2 - buttonSoundTextureRegion.getHeight()/2f, buttonSoundTextureRegion ){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp() && !pSceneTouchEvent.isActionMove()){
					if (contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){		
						Log.d("my tag", "devtest soundSprite");
						MainActivity.getmMainScene().settingsSoundChange();
						if( MainActivity.getmMainScene().settingsSoundEnabled ){
							this.stopAnimation(0);
						} else {
							this.stopAnimation(1);
						}
					}
				}
				return true;
			}
		};
		// Sets the starting tile from the current setting; this button is registered here once,
		// unlike the pause button.
		if( MainActivity.getmMainScene().settingsSoundEnabled ){
			soundSprite.stopAnimation(0);
		} else {
			soundSprite.stopAnimation(1);
		}
		mHud.getChild(1).attachChild(soundSprite);
		mHud.registerTouchArea(soundSprite);						
		// Works like the sound button but for music, placed 1.3 button widths to its right and
		// vertically centred on the pause button.
		final AnimatedSprite musicSprite = new AnimatedSprite( (soundSprite.getX()+soundSprite.getWidth()*1.3f),
																pauseSprite2.getY() + pauseSprite2.getHeight()/2 - buttonMusicTextureRegion.getHeight()/2f, buttonMusicTextureRegion){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp() && !pSceneTouchEvent.isActionMove()){
					if (contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){			
						Log.d("my tag", "devtest MusicSprite");
						MainActivity.getmMainScene().settingsMusicChange();
						if( MainActivity.getmMainScene().settingsMusicEnabled ){
							this.stopAnimation(0);
						} else {
							this.stopAnimation(1);
						}
					}
				}
				return true;
			}
		};
		if( MainActivity.getmMainScene().settingsMusicEnabled ){
			musicSprite.stopAnimation(0);
		} else {
			musicSprite.stopAnimation(1);
		}
		mHud.getChild(1).attachChild(musicSprite);
		mHud.registerTouchArea(musicSprite);				
		
		// Placed to the right of the music button with a gap of one tile height. numbersX and
		// numbersY keep this spot so the centred countdown can put the sprite back.
		numbers = new AnimatedSprite( (musicSprite.getX() + musicSprite.getWidth()) + numbersTextureRegion.getHeight(), pauseSprite2.getY(), numbersTextureRegion);
		numbers.setVisible(false);
		mHud.getChild(1).attachChild(numbers);
		numbersX = numbers.getX();
		numbersY = numbers.getY();
		// An off-screen face used only to measure a box; faceSize becomes the grid cell size in
		// pixels.
		testface = new Face(-200, -200, mBoxWoodTR[1], "wood");
		faceSize = testface.getWidth();

		// Left x of grid column 0, chosen so a face placed there is centred horizontally.
		centerX = (MainActivity.CAMERA_WIDTH/2-faceSize/2);

		// Ground line y, kept ADV_HEIGHT pixels above the bottom of the screen.
		groundY = MainActivity.CAMERA_HEIGHT - MainActivity.ADV_HEIGHT;
		
		// Visible ground image, aligned to the bottom of the screen on layer 1.
		mground = new Sprite(0, MainActivity.CAMERA_HEIGHT, mGroundTextureRegion);
		mground.setPosition(0, MainActivity.CAMERA_HEIGHT - mground.getHeight());
		this.getChild(1).attachChild(mground);
		
		// Invisible static body 1600 px wide and 2 px tall at groundY, starting 400 px left of the
		// screen. The contact listener recognises it by its "ground" user data.
		final Shape ground = new Rectangle(-400, groundY, 1600, 2);
		ground.setAlpha(0);
		final Body body = PhysicsFactory.createBoxBody(mPhysicsWorld, ground, BodyDef.BodyType.StaticBody, FIXTURE_DEF_WALL);
		body.setUserData("ground");
		this.getChild(0).attachChild(ground);
		// The camera is recentred before show(), because scrolling in an earlier level may have
		// moved it.
		MainActivity.mCamera.setCenter(MainActivity.CAMERA_WIDTH/2, MainActivity.CAMERA_HEIGHT/2);
		// Calls init() at once, so the level starts loading as soon as the scene is built.
		show();
		Log.d("loadLevel", "1devtest setOnSceneTouchListener cameraX: " + MainActivity.mCamera.getCenterX()+" Y: " + MainActivity.mCamera.getCenterY());				
	}

	@Override
	protected void unloadScene() {}

	@Override
	protected void onLoadComplete() {}
	
	public PhysicsWorld getmPhysicsWorld(){
		return mPhysicsWorld;
	}
	
	/**
	 * Removes the body from the world directly instead of returning it to a pool.
	 */
	public void destroyBody(final Body body){
		mPhysicsWorld.destroyBody(body);
	}
	
	/**
	 * Gem codes 101..104 pick pool code minus 101; any other code, such as 105 or 106 from a level
	 * file, falls back to pool 1. Gems 102..104 are also recorded in circles.
	 */
	private void addGem(final float pX, final float pY, final int gemType){
		Gem setGem;
		switch(gemType){
			case 101:
				setGem = (Gem) GemPools[0].obtainPoolItem();
			break;
			case 102:
				setGem = (Gem) GemPools[1].obtainPoolItem();
				circles[circleCount] = setGem.body;
				circleCount++;
			break;
			case 103:
				setGem = (Gem) GemPools[2].obtainPoolItem();
				circles[circleCount] = setGem.body;
				circleCount++;
			break;
			case 104:
				setGem = (Gem) GemPools[3].obtainPoolItem();	
				circles[circleCount] = setGem.body;
				circleCount++;
			break;
			default:
				setGem = (Gem) GemPools[1].obtainPoolItem();
			break;
		}
		// Grid cell (pX, pY) has its left edge at centerX + faceSize·pX and its top at groundY −
		// (1 + pY)·faceSize. Half the gem size is added to get its centre, and the result is
		// converted to metres. For pY = 0 a gem as tall as a face rests its bottom on the ground
		// line.
		setGem.body.setTransform(((centerX + faceSize*pX) + setGem.getWidth()/2)/PIXEL_TO_METER_RATIO_DEFAULT, ((groundY - ((1 + pY)*faceSize)) + setGem.getHeight()/2)/PIXEL_TO_METER_RATIO_DEFAULT, 0);
		// The contact listener recognises gems by this user data starting with "gem".
		setGem.body.setUserData(setGem.type);		
		if( gemCount > 0 ){
			gem2 = setGem; 
		} else {
			gem = setGem;
		}
		gemCount++;
	}
	
	/**
	 * For example, pX = 1 and pY = 2 put the face one cell right of centre and three cells above
	 * the ground line. This form always adds one to the counter.
	 */
	private void addFaceGrid( final float pX, final float pY, final int type ) {
		addFace(centerX + faceSize * pX, groundY - ((1 + pY) * faceSize ), type, "", 0 );
		facesCountPlus();
	}
	/**
	 * Unbreakable ("u") faces are placed without raising the counter, so the level can be won with
	 * them still standing.
	 */
	private void addFaceGrid( final float pX, final float pY, final int type, final String subType ) {
		addFace(centerX + faceSize * pX, groundY - ((1 + pY) * faceSize ), type, subType, 0 );
		if(!subType.equals("u")) facesCountPlus();
	}
	/**
	 * Same as the form above, but also passes a rotation in degrees to addFace.
	 */
	private void addFaceGrid( final float pX, final float pY, final int type, final int rotation, final String subType ) {
		addFace(centerX + faceSize * pX, groundY - ((1 + pY) * faceSize ), type, subType, rotation );
		if(!subType.equals("u")) facesCountPlus();
	}
	/**
	 * Maps a level-file code to a kind name, takes a pooled face of that kind and moves its body
	 * to the given top-left pixel position. Type counts from 1, so type 0 or a type beyond the
	 * chosen pool array throws ArrayIndexOutOfBoundsException.
	 */
	private void addFace( final float pX, final float pY, final int type, final String subType, final int rotation ) {	
		// level file codes: "" wood, b bomb, f balloon, j jump, i ice, t triangle; anything else (e.g. "u") is kept
		String setSubType;
		FixtureDef setFix;
		if(subType.equals("")){
			setSubType = "wood";
		}
		else if(subType.equals("b")){
			setSubType = "bomb";
		}
		else if(subType.equals("f")){
			setSubType = "balloon";
		}
		else if(subType.equals("j")){
			setSubType = "jump";
		}
		else if(subType.equals("i")){
			setSubType = "ice";
		}
		else if(subType.equals("t")){
			setSubType = "triangle";
		}
		else{
			setSubType = subType;
		}
		
		BodyPool setBodyPool;
		// "u" passes through the mapping unchanged and picks the unbreakable pools; "wood", "jump"
		// and any unknown name use the plain pools.
		if(setSubType.equals("u")) setBodyPool = BodyPoolsUnbreak[type - 1];
		else if(setSubType.equals("bomb")) setBodyPool = BodyPoolsBomb[type - 1];
		else if(setSubType.equals("triangle")) setBodyPool = BodyPoolsTriangle[type - 1];
		else if(setSubType.equals("balloon")) setBodyPool = BodyPoolsBalloon[type - 1];
		else if(setSubType.equals("ice")) setBodyPool = BodyPoolsIce[type - 1];
		else setBodyPool = BodyPools[type - 1];
		
		final Face face = (Face) setBodyPool.obtainPoolItem();
		// allFaces must list every placed face, because delAllBodies returns only listed faces to
		// their pools.
		allFacesCount++;
		allFaces.add(face);
		// The body's centre is the top-left corner plus half the face size, in metres; rotation is
		// given in degrees, so "r90" becomes π/2 radians.
		face.body.setTransform((face.getWidth()/2 + pX)/PIXEL_TO_METER_RATIO_DEFAULT, (face.getHeight()/2 + pY)/PIXEL_TO_METER_RATIO_DEFAULT, MathUtils.degToRad(rotation));
		// Only restitution is changed on the pooled fixture; its density and friction stay as they
		// were created.
		if(setSubType.equals("jump")) setFix = FIXTURE_DEF_BOX_JUMPY;
		else setFix = FIXTURE_DEF_BOX;
		// Jump boxes share the wood pools, so every face taken from a pool gets the bounce of its kind.
		face.body.getFixtureList().get(0).setRestitution(setFix.restitution);
		// Type 5 is the circle slot in every kind, so those bodies are also recorded in circles.
		if(type == 5){
			circles[circleCount] = face.body;
			circleCount++;
		}
		if(setSubType.equals("balloon")){
			balloonCount++;
		}
		// Unbreakable faces and the second triangle type get no touch area; every other face
		// receives area touches.
		if(!setSubType.equals("u") && !(setSubType.equals("triangle") && type == 2)) registerTouchArea(face);
	}
/**
 * Builds a triangle with its apex at the top centre of the shape and its base along the bottom
 * edge. Vertices are given in metres relative to the body centre, so halfWidth and halfHeight are
 * half the scaled size divided by the pixel-to-metre ratio.
 */
public Body createTriangleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
  final float halfWidth = pShape.getWidthScaled() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;
  final float halfHeight = pShape.getHeightScaled() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;

  final float top = -halfHeight;
  final float bottom = halfHeight;
  final float left = -halfWidth;
  final float right = halfWidth;

  final Vector2[] vertices = {
    new Vector2(0, top),
    new Vector2(right, bottom),
    new Vector2(left, bottom)
  };

  return PhysicsFactory.createPolygonBody(pPhysicsWorld, pShape, vertices, pBodyType, pFixtureDef);
}
private static Body createHexagonBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
	final float halfWidth = pShape.getWidthScaled() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;
	final float halfHeight = pShape.getHeightScaled() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;
	
	final float top = -halfHeight;
	final float left = -halfWidth + 5 / 64f;
	final float right = halfWidth - 5 / 64f;
	final float higher = top + 33 / 128f;
	final float lower = halfHeight - 33 / 128f;

	final Vector2[] vertices = { new Vector2(0, top), new Vector2(right, higher), new Vector2(right, lower), new Vector2(0, halfHeight), new Vector2(left, lower), new Vector2(left, higher) };

	return PhysicsFactory.createPolygonBody(pPhysicsWorld, pShape, vertices, pBodyType, pFixtureDef);
}

	/**
	 * A drag moves the camera only vertically. Example: with centre y at 100 and pDistanceY at 10,
	 * the new centre is 90. With centre y at 5, the same drag would reach −5, so the whole step is
	 * dropped rather than clamped and the camera stays at 5.
	 */
	@Override
	public void onScroll(final ScrollDetector pScollDetector, final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY) {
		final float mCenterX = MainActivity.mCamera.getCenterX();
		final float mCenterY = MainActivity.mCamera.getCenterY();
		float distanceY;

		// vertical scrolling only, with the camera center kept within 0..240
		if ((mCenterY - pDistanceY < 0) ||
				(mCenterY - pDistanceY > 240))
			distanceY = 0;
		else 
			distanceY = pDistanceY;
		
		
		MainActivity.mCamera.offsetCenter(0, -distanceY);
		// The parallax layer is updated after the camera moves, so it follows the new centre.
		parallaxBackground.updateScrollEvents();
	}
	
    /**
     * The listener runs inside the physics step and only reacts to beginContact; the other three
     * callbacks do nothing.
     */
    private ContactListener contactListenerCreate() {
        final ContactListener contactListener = new ContactListener() {
                @Override
                public void beginContact(final Contact contact) {
                	
                    final Fixture x1 = contact.getFixtureA();
                    final Fixture x2 = contact.getFixtureB();
                    if(boxForDeleteBody != null && ( x1.getBody() == boxForDeleteBody || x2.getBody() == boxForDeleteBody)){
                    	// contacts of the body queued for deletion are ignored
                    } else if( x2.getBody().getUserData() != null && x1.getBody().getUserData() != null) {
    	            	// The length test protects substring(0, 3) on x2. For example, x1 "gem101"
    	            	// and x2 "ground" pass it (length 6), fail the first clause ("gro") and
    	            	// match the reversed clause.
    	            	if(((String)x2.getBody().getUserData()).length() > 2){
    	            		// Game over fires when a gem and the ground touch, in either fixture
    	            		// order. It always explodes gem, the first gem the level placed.
    	            		if (((((String)x2.getBody().getUserData()).substring(0, 3).equals("gem")) && (x1.getBody().getUserData()).equals("ground")) || (((String)x1.getBody().getUserData()).startsWith("gem") && (x2.getBody().getUserData()).equals("ground"))) {
		                    	// No game over fires while paused, so a gem touching the ground
		                    	// during the countdown or after the level ends is ignored.
		                    	if(!isPause()){
		                    		gem.explode();
		                    		gameOver();
		                    	}
		                    }
    	            		else if (((String)x2.getBody().getUserData()).startsWith("gem") && ((String)x1.getBody().getUserData()).startsWith("gem") && !yellowLighted) {
		                    	if(gem.getType().equals("Yellow") && gem2.getType().equals("Yellow")){
		                    		gem.light();
		                    		gem2.light();
		                    		yellowLighted = true;
		                    	}
    	            		}
		            	}
                    }
                }

                @Override
                public void endContact(final Contact contact) {
                }

                @Override
                public void preSolve(final Contact contact, final Manifold oldManifold) {
                }

                @Override
                public void postSolve(final Contact contact, final ContactImpulse impulse) {
                }
        };
        return contactListener;
    }
    
	/**
	 * Reads assets/levels/<curLevel>_level.txt as UTF-8, one object per line with fields separated
	 * by single spaces, and places each one as it is read.
	 */
	protected void loadLevel(){
		Log.d("loadLevel", "devtest loadLevel ");		
	       
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(MainActivity.Instance.getAssets().open("levels/"+MainActivity.Instance.curLevel+"_level.txt"), "UTF-8"));
		} catch (final UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (final IOException e1) {
			e1.printStackTrace();
		}
		
		String line = null;

		try {
			line = br.readLine();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		// each line: x y type [count | rotation "rN" | subtype] [subtype]
		while (line != null){
			final String pars[] = line.split(" ");
			// A gem line may carry a fourth field that sets the counter outright. For example, "0
			// 3 101 4" puts gem 101 at (0, 3) and sets the count to 4. Faces on later lines add to
			// that value, so line order changes the final count.
			if(pars[2].equals("101") || pars[2].equals("102") || pars[2].equals("103") || pars[2].equals("104") || pars[2].equals("105") || pars[2].equals("106")){
				addGem(Float.parseFloat(pars[0]), Float.parseFloat(pars[1]), Integer.parseInt(pars[2]));
				if(pars.length > 3) facesCountPlus(Integer.parseInt(pars[3]));
			}
			else if(pars.length > 3) {
				// "1 2 1 r45 j" places a jumpy type-1 box turned 45 degrees, and "1 2 1 r45"
				// places a wood box. A longer fourth field that does not start with "r" places
				// nothing.
				if(pars[3].length() > 1){
					if(pars[3].substring(0, 1).equals("r")) { 
						if(pars.length > 4){
							addFaceGrid(Float.parseFloat(pars[0]), Float.parseFloat(pars[1]), Integer.parseInt(pars[2]), Integer.parseInt(pars[3].substring(1, pars[3].length())), pars[4]);
						}
						else if(pars.length == 4){
							addFaceGrid(Float.parseFloat(pars[0]), Float.parseFloat(pars[1]), Integer.parseInt(pars[2]), Integer.parseInt(pars[3].substring(1, pars[3].length())), "");
						}
						else{
							addFaceGrid(Float.parseFloat(pars[0]), Float.parseFloat(pars[1]), Integer.parseInt(pars[2]), pars[3]);
						}
					}
				}
				else {
					// A one-character fourth field is a kind code, so "0 1 5 b" places a type-5
					// bomb, which is a circle.
					addFaceGrid(Float.parseFloat(pars[0]), Float.parseFloat(pars[1]), Integer.parseInt(pars[2]), pars[3]);
				}
			}
			else{
				// Three fields place a plain wood face and always raise the counter.
				addFaceGrid(Float.parseFloat(pars[0]), Float.parseFloat(pars[1]), Integer.parseInt(pars[2]));
			}
			try {
				line = br.readLine();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		try {
			br.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
    /**
     * Lowers the counter and centres its text. At zero it sets noTouch. With checkWin and a count
     * below 1, it starts the corner countdown (unless paused), whose end calls win() only if the
     * count is still below 1.
     */
    public void changeFacesCount(final boolean checkWin){
		faceCount--;
		countText.setText(""+faceCount);
		countText.setPosition(countTextX - countText.getWidth()/2, countText.getY());
		if(faceCount == 0){
			noTouch = true;
		}
		if(checkWin){
			if( faceCount < 1){
				if(!isPause()) showNumbers(false);
			}
		}
    }
    /**
     * Re-centres the text on countTextX after each change; for example, a text 40 px wide starts
     * at countTextX − 20.
     */
    public void facesCountPlus(){
		faceCount++;
		countText.setText(""+faceCount);
		countText.setPosition(countTextX - countText.getWidth()/2, countText.getY());
    }
    /**
     * Sets the counter to an exact value instead of adding to it; hide() uses it to go back to −1.
     */
    public void facesCountPlus(final int setCount){
		faceCount = setCount;
		countText.setText(""+faceCount);
		countText.setPosition(countTextX - countText.getWidth()/2, countText.getY());
    }
    /**
     * Runs once per pause. It plays the sound and drops a new banner from just above the screen to
     * the centre over 1.5 seconds with an elastic ease. When that single loop ends, the tap-again
     * prompt is shown on the UI thread.
     */
    public void gameOver(){
    	if (!isPause()){
    		setPause(true);
    		MainActivity.Instance.mSound.play("game_over");
    		gameOverSprite = new Sprite(0, 0, gameOverTextureRegion);
    		gameOverSprite.setPosition((MainActivity.CAMERA_WIDTH/2 - gameOverSprite.getWidth()/2), -gameOverSprite.getHeight());
			
    		final LoopEntityModifier entityModifier = new LoopEntityModifier(new IEntityModifier.IEntityModifierListener() {
    			@Override
    			public void onModifierStarted(final IModifier<IEntity> pModifier,final IEntity pItem) {
    			}
    			@Override
    			public void onModifierFinished(final IModifier<IEntity> pModifier,final IEntity pItem) {
    			}
    		}, 1, new LoopEntityModifier.ILoopEntityModifierListener() {
    			@Override
    			public void onLoopStarted(LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {
    		    }

    			@Override
    			public void onLoopFinished(final LoopModifier<IEntity> pLoopModifier, final int pLoop, final int pLoopCount) {	    	
    				MainActivity.Instance.runOnUiThread(new Runnable() {
    					@Override
    					public void run() {
    						Log.d("devtest", "devtest onLoopFinished "+this);	    					
    						showTapAgain();						
    					}
    				 });    			
    			}
    		}, new SequenceEntityModifier(new MoveModifier(1.5f, gameOverSprite.getX(), gameOverSprite.getX(), gameOverSprite.getY(), (MainActivity.CAMERA_HEIGHT/2 - gameOverSprite.getHeight()/2), EaseElasticOut.getInstance())));
    		gameOverSprite.registerEntityModifier(entityModifier);
    		mHud.getChild(1).attachChild(gameOverSprite);
    	}
    }
    
	/**
	 * When the first gem is yellow and was never lit, a win becomes a game over. Otherwise it
	 * pauses, plays the win sound, drops the win banner and then shows the tap-to-continue prompt.
	 */
	private void win() {

		if (!isPause()) {

			if (gem.getType().equals("Yellow") && !yellowLighted) 	
				gameOver();
		
			else {
				setPause(true);
				MainActivity.Instance.mSound.play("win");
				winSprite = new Sprite(0, 0, winTextureRegion);
				winSprite.setPosition((MainActivity.CAMERA_WIDTH/2 - winSprite.getWidth()/2), -winSprite.getHeight());

				final LoopEntityModifier entityModifier = new LoopEntityModifier(new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
					}
					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
					}
				}, 1, new LoopEntityModifier.ILoopEntityModifierListener() {
					@Override
					public void onLoopStarted(final LoopModifier<IEntity> pLoopModifier, final int pLoop, final int pLoopCount) {
					}
					@Override
					public void onLoopFinished(final LoopModifier<IEntity> pLoopModifier, final int pLoop, final int pLoopCount) {	    
						MainActivity.Instance.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.d("devtest", "devtest onLoopFinished "+this);	    					
								showTapContinue();				    			      				
							}
						});
					}
				}, new SequenceEntityModifier(new MoveModifier(1.5f, winSprite.getX(), winSprite.getX(), winSprite.getY(), (MainActivity.CAMERA_HEIGHT/2 - winSprite.getHeight()/2),	EaseElasticOut.getInstance())));
				winSprite.registerEntityModifier(entityModifier);
				mHud.getChild(1).attachChild(winSprite);
				// MaxLevelComplete (default 0) rises only when this level is higher, while
				// LastLevelComplete is always written. For example, with 3 stored, winning level 5
				// stores 5; replaying level 2 keeps 3 but sets LastLevelComplete to 2.
				final int maxLevelAvailable = MainActivity.preferences.getInt("MaxLevelComplete", 0);
				if (MainActivity.Instance.curLevel > maxLevelAvailable) {
				  // the current level is higher than what the user has achieved, so store it
					final SharedPreferences.Editor prefEditor = MainActivity.preferences.edit();
					prefEditor.putInt("MaxLevelComplete", MainActivity.Instance.curLevel);
					// commit() writes the preference file synchronously before returning.
					prefEditor.commit();
				}	
				SharedPreferences.Editor prefEditor = MainActivity.preferences.edit();
				prefEditor.putInt("LastLevelComplete", MainActivity.Instance.curLevel);
				prefEditor.commit();	
			}
		}
	}
    private void showTapContinue(){
    	// The last level shows no continue prompt, so showedTapContinue stays false and tapping does not
    	// advance.
    	if(MainActivity.Instance.curLevel != LevelsScene.NUMLEVELS){
    		// The prompt sprite is created on the first win and reused afterwards; it sits half
    		// its own height below the win banner.
    		if(tapContinueSprite != null){
    			tapContinueSprite.setIgnoreUpdate(false);
    			tapContinueSprite.setVisible(true);
    		}
    		else{
    			tapContinueSprite = new Sprite(winSprite.getX() + winSprite.getWidth()/2, (winSprite.getY() + winSprite.getHeight()), tapContinueTextureRegion);
    			tapContinueSprite.setPosition((MainActivity.CAMERA_WIDTH/2 - tapContinueSprite.getWidth()/2), (winSprite.getY() + winSprite.getHeight() + tapContinueSprite.getHeight()/2));
    			mHud.getChild(1).attachChild(tapContinueSprite);
    		}
    		showedTapContinue = true;
    	}
    }
    private void showTapAgain(){
    	// Works like showTapContinue but follows the game-over banner and appears on every level.
    	if(tapAgainSprite != null){
    		tapAgainSprite.setIgnoreUpdate(false);
    		tapAgainSprite.setVisible(true);
    	}
    	else{
    		tapAgainSprite = new Sprite(gameOverSprite.getX() + gameOverSprite.getWidth()/2, (gameOverSprite.getY() + gameOverSprite.getHeight()), tapAgainTextureRegion);
    		tapAgainSprite.setPosition((MainActivity.CAMERA_WIDTH/2 - tapAgainSprite.getWidth()/2), (gameOverSprite.getY() + gameOverSprite.getHeight() + tapAgainSprite.getHeight()/2));
    		mHud.getChild(1).attachChild(tapAgainSprite);
    	}
    	showedTapAgain = true;
    }
	public void setPause(final boolean setPause) {
		pause = setPause;
	}
	
	public boolean isPause() {
		return pause;
	}
	/**
	 * With center true this is the opening countdown: tiles 2 to 4 at 400 ms each (1.2 s), played
	 * once. At the end it goes back to the corner, gravity is set to 9.81 downward in screen
	 * coordinates, the pause ends and touches are allowed again.
	 */
	public void showNumbers(final boolean center) {
		if(center){
			numbers.setPosition((MainActivity.CAMERA_WIDTH/2 - numbers.getWidth()/2), (MainActivity.CAMERA_HEIGHT/2 - numbers.getHeight()/2));
			numbers.setVisible(true);
			numbers.animate(new long[]{400, 400, 400}, 2, 4, 0, new AnimatedSprite.IAnimationListener(){
				@Override
				public void onAnimationEnd(final AnimatedSprite pAnimatedSprite){
					numbers.setVisible(false);
					numbers.setPosition(numbersX, numbersY);
					gravitySetted = true;
					mPhysicsWorld.setGravity(new Vector2(0.0f, SensorManager.GRAVITY_EARTH));
					setPause(false);
					noTouch = false;
				}
			});
		}
		else{
			// Corner countdown after a face is destroyed: 700 ms per tile (2.1 s) when the count
			// is already below 1, otherwise 300 ms per tile (0.9 s). Each checks the count again
			// at its end before calling win().
			numbers.setVisible(true);
			if(faceCount < 1){
				numbers.animate(new long[]{700, 700, 700}, 2, 4, 0, new AnimatedSprite.IAnimationListener(){
					@Override
					public void onAnimationEnd(final AnimatedSprite pAnimatedSprite){
						if(faceCount < 1){
							if(!isPause()){
								if(!center){
									win();
								}
							}
						}
						numbers.setVisible(false);
					}
				});
			}
			else{
				numbers.animate(new long[]{300, 300, 300}, 2, 4, 0, new AnimatedSprite.IAnimationListener(){
					@Override
					public void onAnimationEnd(final AnimatedSprite pAnimatedSprite){
						if(faceCount < 1){
							if(!isPause()){
								if(!center){
									win();
								}
							}
						}
						numbers.setVisible(false);
					}
				});
			}
		}
	}
	/**
	 * Order matters here. The world is registered with zero gravity and the scene is paused before
	 * loadLevel() places bodies, so nothing falls or ends the level early. showNumbers(true) later
	 * turns gravity on, and hided is cleared last so the update handler starts only once the level
	 * exists.
	 */
	public void init(){
		if(!initiated){
			initiated = true;
			gravitySetted = false;
			registerUpdateHandler(mPhysicsWorld);
			mPhysicsWorld.setGravity(new Vector2(0.0f, 0.0f));
			if(mHud != null){
				mHud.registerTouchArea(pauseSprite2);
				mHud.getChild(1).setIgnoreUpdate(false);
				mHud.getChild(1).setVisible(true);
				mHud.setIgnoreUpdate(false);
				mHud.setVisible(true);
			}
			setPause(true);
			mEngine.registerUpdateHandler(this.updateHandler);
			mground.setIgnoreUpdate(false);
			mground.setVisible(true);
			loadLevel();
			showNumbers(true);
			hided = false;		
			Log.d("GameScene", "devtest GameScene init()");	
		}
	}
	/**
	 * init() does nothing if the level is already running; the ad view must be changed on the
	 * Android UI thread, so that call is posted there.
	 */
	@Override
	public void show() {
		Log.d("GameScene", "devtest GameScene show()");	
		init();
		MainActivity.Instance.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				MainActivity.Instance._MobclixAdView.setVisibility(View.VISIBLE);
			}
		});
		this.setIgnoreUpdate(false);
		this.setVisible(true);
	}
	/**
	 * Pauses and stops any running countdown, clears level counters and arrays, hides the HUD and
	 * end-of-level sprites, and sets initiated to false so the next show() loads a fresh level.
	 */
	@Override
	public void hide() {
		this.hided = true;
		this.setIgnoreUpdate(true);
		this.setVisible(false);

		setPause(true);		
		if(numbers.isAnimationRunning()){
			numbers.stopAnimation();
		}
		mEngine.unregisterUpdateHandler(this.updateHandler);
		balloonCount = 0;
		circleCount = 0;
		balloons = null;
		balloons = new Body[10];
		circles = null;
		circles = new Body[15];
		gemCount = 0;
		MainActivity.Instance.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				MainActivity.Instance._MobclixAdView.setVisibility(View.INVISIBLE);
			}
		});
		yellowLighted = false;
		boxForDelete = null;
		// Puts the counter back to −1, the value the next level's loading starts from.
		facesCountPlus(-1);
		
		if(mHud != null){
			mHud.unregisterTouchArea(pauseSprite2);
			mHud.getChild(1).setIgnoreUpdate(true);
			mHud.getChild(1).setVisible(false);
			mHud.setIgnoreUpdate(true);	
			mHud.setVisible(false);
		}
		if(tapContinueSprite != null){
			tapContinueSprite.setIgnoreUpdate(true);
			tapContinueSprite.setVisible(false);
		}
		if(tapAgainSprite != null){
			tapAgainSprite.setIgnoreUpdate(true);
			tapAgainSprite.setVisible(false);
		}
		if(winSprite != null){
			winSprite.setIgnoreUpdate(true);
			winSprite.setVisible(false);
		}
		if(gameOverSprite != null){
			gameOverSprite.setIgnoreUpdate(true);
			gameOverSprite.setVisible(false);
		}
		if(mPhysicsWorld != null){
			// Teardown runs on the update thread because a Box2D world cannot be changed while it
			// is stepping. Gems go back to their pools first, then every listed face.
			mEngine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				try {
					unregisterUpdateHandler(mPhysicsWorld);
					mPhysicsWorld.clearForces();
					mPhysicsWorld.clearPhysicsConnectors();
					if(gem != null){
						delFace(gem,gem.type);
					}
					if(gem2 != null){
						delFace(gem2,gem2.type);
					}
					gem = null;
					gem2 = null;
					delAllBodies();
				}catch(final Exception e) { Debug.d("hide - THE SPRITE DOES NOT WANT TO DIE: "+ e); }
				finally{
					// 99 means no scene switch is pending
					if(MainActivity.getmMainScene().setScene != 99){
						MainActivity.getmMainScene().setScene(MainActivity.getmMainScene().setScene);
					}
					MainActivity.getmMainScene().setScene = 99;									
				}
				}
			});						
		}
		mground.setIgnoreUpdate(true);
		mground.setVisible(false);
		initiated = false;
		showedTapContinue = false;
		showedTapAgain = false;
		Log.d("devtest", "devtest gamescene hide() ");	
	}
	public void delBalloon(final Body delBalloonBody){
		for(int i = 0; i < balloonCount; i++){
			if(balloons[i].equals(delBalloonBody)){
				final int delI = i;
				MainActivity.Instance.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					balloons[delI] = null;
				}});
			}
		}
	}
	/**
	 * Returns a sprite to the pool that matches delType, using the same names addFace uses to
	 * choose pools. "u" goes to the unbreakable pools and anything starting with "gem" to the gem
	 * pools. "wood", "jump", other names and strings of two characters or fewer go to the plain
	 * pools. Exceptions are caught and logged, so one failure does not stop hide()'s teardown.
	 */
	public void delFace(final BaseSprite delFace, final String delType){
		if(mPhysicsWorld != null){
			try{
				Debug.d("delFace THE BODY WANTS TO DIE");
				if(delType.equals("u")){
					BodyPoolsUnbreak[((Face)delFace).poolNumber].recyclePoolItem(delFace);
				}
				else if(delType.length() > 2){	
					if(delType.substring(0, 3).equals("gem")){
						GemPools[((Gem)delFace).poolNumber].recyclePoolItem(delFace);
					}
					else if(delType.equals("bomb")){
						BodyPoolsBomb[((Face)delFace).poolNumber].recyclePoolItem(delFace);	
					}
					else if(delType.equals("triangle")){
						BodyPoolsTriangle[((Face)delFace).poolNumber].recyclePoolItem(delFace);
					}	
					else if(delType.equals("balloon")){
						BodyPoolsBalloon[((Face)delFace).poolNumber].recyclePoolItem(delFace);
					}	
					else if(delType.equals("ice")){
						BodyPoolsIce[((Face)delFace).poolNumber].recyclePoolItem(delFace);
					}	
					else{
						BodyPools[((Face)delFace).poolNumber].recyclePoolItem(delFace);
					}
				}
				else{
					BodyPools[((Face)delFace).poolNumber].recyclePoolItem(delFace);
				}
			}catch(Exception e) { Debug.d("delFace THE BODY DOES NOT WANT TO DIE: "+ e); }
		}
	}
	/**
	 * Faces whose updates are already ignored are skipped, so only faces still active are returned
	 * to their pools; the list is emptied either way.
	 */
	private void delAllBodies(){
		Iterator<Face> allMyBodies = allFaces.iterator();
		while (allMyBodies.hasNext()) {
			final Face currentFace = allMyBodies.next();			
			if(!currentFace.isIgnoreUpdate()){	
				Log.d("devtest", "devtest delAllBodies: "+currentFace);	
				delFace(currentFace, currentFace.type);
			}
		}
		allFaces.clear();
	}
	private void myBodyKiller(final Face face){
		boxForDeleteBody.setActive(false);
		final PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(face);
		mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
		face.setIgnoreUpdate(true);
		face.setVisible(false);
		
		Debug.d("myBodyKiller THE BODY IS NOW DEAD");
	}
}
