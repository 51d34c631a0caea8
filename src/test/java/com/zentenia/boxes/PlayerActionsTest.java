/*
 * Drives MainActivity through GameDriver with taps at fixed screen points, Back presses and waits.
 * It then checks the scene state, the engine's scene, the HUD images, sounds, saved preferences,
 * started intents and the camera. Many tests set MaxLevelComplete first so the levels they need
 * are open. They wait set game seconds so that countdowns, popping delays and win or loss screens
 * have run.
 */
package com.zentenia.boxes;

import static com.zentenia.boxes.GameDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;

import java.security.Permission;
import java.util.List;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** One test for each thing a player does, each driving MainActivity the way a player does. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActionsTest {
	private static HUD hud() {
		return MainActivity.mCamera.getHUD();
	}

	/**
	 * Screen y grows downwards, so the face with the smallest y is the top one; on a tie the
	 * earlier face stays, and an empty list throws.
	 */
	private static Face highest(List<Face> faces) {
		Face highest = faces.get(0);
		for (Face face : faces) if (face.getY() < highest.getY()) highest = face;
		return highest;
	}

	@Test
	public void startShowsTheLoadingSceneThenTheMenuWithMusic() {
		// Only create has run here, yet the engine already shows the loading scene; start, resume
		// and visible then let the menu load.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		assertTrue(controller.get().getEngine().getScene() instanceof LoadingScene);
		new GameDriver(controller.start().resume().visible().get()).waitForMenu();

		assertSame(MainActivity.mMainScene, controller.get().getEngine().getScene());
		assertTrue(shows(MainActivity.mMainScene, "background.jpg"));
		MenuScene menu = (MenuScene) MainActivity.mMainScene.getChildScene();
		for (String button : new String[] {"buttonPlay", "buttonQuit", "buttonTwitter", "buttonFacebook", "buttonMemoryGame"}) {
			assertTrue(button, shows(menu, "gui/" + button + ".png"));
		}
		assertTrue(MainActivity.Instance.mSound.isPlaying("music"));
	}

	@Test
	public void playOpensTheLevelList() {
		GameDriver game = GameDriver.start();
		game.tap(400, 190);
		assertEquals(MainActivity.STATE_LEVELS, MainActivity.SCENE_STATE);
		assertSame(MainActivity.mMainScene.mLevelScene, game.activity.getEngine().getScene());
	}

	@Test
	public void quitAndBackOnTheMenuEndTheProgram() {
		GameDriver game = GameDriver.start();
		SecurityManager before = System.getSecurityManager();
		// This security manager lets every permission through, so the test can run and later
		// restore the old one. It turns System.exit into a SecurityException carrying the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Back on the main menu and a tap on the Quit button are each expected to exit with
			// status 0.
			for (Runnable quit : new Runnable[] {game::back, () -> game.tap(400, 288)}) {
				try {
					quit.run();
					fail("the program did not end");
				} catch (RuntimeException e) {
					// The exception may arrive wrapped, so its causes are walked down to the
					// SecurityException; a chain without one ends in a NullPointerException.
					Throwable cause = e;
					while (!(cause instanceof SecurityException)) cause = cause.getCause();
					assertEquals("exit 0", cause.getMessage());
				}
			}
		} finally {
			System.setSecurityManager(before);
		}
	}

	@Test
	public void shareButtonsOpenTheirPagesAndMemoryFallsBackToTheWeb() {
		GameDriver game = GameDriver.start();
		ShadowActivity activity = shadowOf(game.activity);
		// Taps at 600, 675 and 750 along y 430 hit the two share buttons and the memory game
		// button, each starting a view intent.
		game.tap(600, 430);
		Intent tweet = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?"));
		game.tap(675, 430);
		assertTrue(activity.getNextStartedActivity().getDataString().startsWith("http://www.facebook.com/sharer/sharer.php?"));
		game.tap(750, 430);
		assertEquals("market://details?id=com.zentenia.memory", activity.getNextStartedActivity().getDataString());

		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zentenia.memory"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(game.activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		// The web page now has a browser and checkActivities is on, so Robolectric fails any
		// started intent that nothing resolves. The market link therefore no longer opens, and the
		// test expects the web page in its place.
		shadowOf(game.activity.getApplication()).checkActivities(true);
		game.tap(750, 430);
		assertEquals(web.getData(), activity.getNextStartedActivity().getData());
	}

	@Test
	public void levelListOpensUpToTheHighestWonPlusOneAndScrollsWithinBounds() {
		GameDriver game = GameDriver.start();
		MainActivity.preferences.edit().putInt("MaxLevelComplete", 30).commit();
		game.tap(400, 190);
		BaseSprite[] boxes = MainActivity.mMainScene.mLevelScene.allBoxes;
		for (int level = 1; level <= 60; level++) {
			// allBoxes is indexed by level from 1; with 30 won, levels 1 to 31 show the open box
			// and 32 to 60 the dark one.
			assertEquals(level <= 31 ? "box1.png" : "box1Black.png", boxes[level].getTextureRegion().toString());
		}
		float start = MainActivity.mCamera.getCenterX();
		// The camera starts within 400 pixels of box 31, the first level not yet won.
		assertTrue(Math.abs(boxes[31].getX() - start) < 400);

		game.tapScene(boxes[32].getX() + 45, boxes[32].getY() + 45);
		game.waitSeconds(1);
		assertEquals(MainActivity.STATE_LEVELS, MainActivity.SCENE_STATE);

		// Dragging 200 pixels right moves the camera centre 200 to the left. Five drags of 600
		// more stop it between 400 and 460, at the list's left end.
		game.drag(300, 420, 500, 420);
		assertEquals(start - 200, MainActivity.mCamera.getCenterX(), 0.5);
		for (int i = 0; i < 5; i++) game.drag(100, 420, 700, 420);
		assertTrue(MainActivity.mCamera.getCenterX() >= 400 && MainActivity.mCamera.getCenterX() < 460);

		game.tap(40, 40);
		assertEquals(MainActivity.STATE_MAINSCENE, MainActivity.SCENE_STATE);
	}

	@Test
	public void tappingAnOpenLevelWobblesItsBoxThenOpensTheGame() {
		GameDriver game = GameDriver.start();
		MainActivity.preferences.edit().putInt("MaxLevelComplete", 1).commit();
		game.tap(400, 190);
		BaseSprite box = MainActivity.mMainScene.mLevelScene.allBoxes[2];
		// About 0.1 s after the tap the box is turned but the list still shows; by 0.9 s level 2
		// is open with its 7 faces.
		game.tapScene(box.getX() + 45, box.getY() + 45);
		game.waitSeconds(0.1f);
		assertNotEquals(0, box.getRotation(), 0.1);
		assertEquals(MainActivity.STATE_LEVELS, MainActivity.SCENE_STATE);
		game.waitSeconds(0.8f);
		assertEquals(MainActivity.STATE_GAMESCENE, MainActivity.SCENE_STATE);
		assertEquals(2, MainActivity.Instance.curLevel);
		assertEquals(7, game.faces(null).size());
	}

	@Test
	public void theGameStandsStillUnderTheCountdownThenGravityStarts() {
		GameDriver game = GameDriver.start();
		MainActivity.preferences.edit().putInt("MaxLevelComplete", 1).commit();
		game.openLevel(2);
		Face top = highest(game.faces(null));
		float y = top.getY();
		// openLevel has already waited one second and the countdown numbers still show. After 0.5
		// s more the top face has not moved and gravity is zero. One second after that, gravity is
		// Earth's and the numbers are gone.
		assertTrue(shows(hud(), "gui/numbers.png"));
		game.waitSeconds(0.5f);
		assertEquals(y, top.getY(), 0.5);
		assertEquals(0, game.game().mPhysicsWorld.getGravity().y, 0);
		assertEquals("5", game.counter());
		game.waitSeconds(1);
		assertEquals(SensorManager.GRAVITY_EARTH, game.game().mPhysicsWorld.getGravity().y, 0.01);
		assertFalse(game.game().isPause());
		assertFalse(shows(hud(), "gui/numbers.png"));
	}

	@Test
	public void aTapPopsABoxAndATapWithinASecondPopsWhenThatSecondEnds() throws Exception {
		GameDriver game = GameDriver.play(2);
		Face first = highest(game.faces(""));
		// A single tap pops a plain box at once, drops the counter and plays the box sound.
		game.tapFace(first);
		assertFalse(first.isVisible());
		assertEquals("4", game.counter());
		assertTrue(GameDriver.sound("box").isPlaying());

		Face second = highest(game.faces(""));
		game.waitSeconds(0.6f);
		// This tap comes 0.6 s after the last, so the box fades instead. After 0.3 s it is still
		// visible with alpha below 1; after 1.2 s more it is gone and the counter reads 3.
		game.tapFace(second);
		game.waitSeconds(0.3f);
		assertTrue(second.isVisible());
		assertTrue(second.getAlpha() < 1);
		game.waitSeconds(1.2f);
		assertFalse(second.isVisible());
		assertEquals("3", game.counter());

		Face unbreakable = highest(game.faces("u"));
		game.tapFace(unbreakable);
		game.waitSeconds(1.2f);
		assertTrue(unbreakable.isVisible());
		assertEquals("3", game.counter());

		game.back();
		game.openLevel(2);
		game.waitSeconds(1.5f);
		List<Face> others = game.faces("");
		// Playing again brings back the same face objects, so second is in the list and is removed
		// to tap another box first. second, tapped 0.6 s later, stays visible, so the delay
		// applies in a fresh play too.
		others.remove(second);
		game.tapFace(others.get(0));
		game.waitSeconds(0.6f);
		game.tapFace(second);
		assertTrue(second.isVisible());
	}

	@Test
	public void clearingTheBoxesWinsSavesProgressAndATapOpensTheNextLevel() throws Exception {
		GameDriver game = GameDriver.play(1);
		List<Face> boxes = game.faces("");
		// Boxes are tapped top first, bombs last, 1.1 s apart, so each tap lands more than a
		// second after the one before and pops at once.
		boxes.sort((a, b) -> Float.compare(a.getY(), b.getY()));
		boxes.addAll(game.faces("bomb"));
		for (Face face : boxes) {
			game.tapFace(face);
			game.waitSeconds(1.1f);
		}
		game.waitSeconds(2.5f);
		assertTrue(shows(hud(), "gui/win.png"));
		assertTrue(GameDriver.sound("win").isPlaying());
		assertEquals(1, MainActivity.preferences.getInt("MaxLevelComplete", 0));
		assertEquals(1, MainActivity.preferences.getInt("LastLevelComplete", 0));
		game.waitSeconds(1.5f);
		assertTrue(shows(hud(), "gui/tapContinue.png"));

		// After a win, the tap at 400,420 opens the next level and clears the win image; back in
		// the list, level 2 is open and 3 still dark.
		game.tap(400, 420);
		assertEquals(2, MainActivity.Instance.curLevel);
		assertEquals(7, game.faces(null).size());
		assertFalse(shows(hud(), "gui/win.png"));
		game.back();
		assertEquals("box1.png", MainActivity.mMainScene.mLevelScene.allBoxes[2].getTextureRegion().toString());
		assertEquals("box1Black.png", MainActivity.mMainScene.mLevelScene.allBoxes[3].getTextureRegion().toString());
	}

	@Test
	public void theGemOnTheGroundEndsTheGameAndATapRestartsTheLevel() throws Exception {
		GameDriver game = GameDriver.play(10);
		BaseSprite gem = GameDriver.find(game.game(), BaseSprite.class, "gem1.png");
		Face far = game.faces("").get(3);
		// The bomb pushes the gem sideways faster than 1 while the fourth plain box stays still.
		// Two seconds on, the game has paused with the game-over image and sound.
		game.tapFace(game.faces("bomb").get(0));
		assertTrue(GameDriver.sound("explosion").isPlaying());
		assertTrue(((Gem) gem).body.getJBox2DBody().getLinearVelocity().x > 1);
		assertEquals(0, far.body.getJBox2DBody().getLinearVelocity().x, 0.1);
		game.waitSeconds(2);
		assertTrue(game.game().isPause());
		assertTrue(shows(hud(), "gui/gameOver.png"));
		assertTrue(GameDriver.sound("game_over").isPlaying());
		game.waitSeconds(1.5f);
		assertTrue(shows(hud(), "gui/tapAgain.png"));

		// A tap after a loss restarts the same level with its 8 faces and a counter of 6.
		game.tap(400, 420);
		assertEquals(10, MainActivity.Instance.curLevel);
		assertEquals(8, game.faces(null).size());
		assertEquals("6", game.counter());
		assertFalse(shows(hud(), "gui/gameOver.png"));
	}

	@Test
	public void hudButtonsSwitchTheSettingsKeptForTheNextStartAndPauseReturnsToTheList() {
		GameDriver game = GameDriver.start();
		game.openLevel(1);
		// The HUD taps at 138,60 and 216,60 switch sound and music off, and 60,60 returns to the
		// level list; they land during the countdown.
		game.tap(138, 60);
		assertFalse(MainActivity.mMainScene.settingsSoundEnabled);
		game.tap(216, 60);
		assertFalse(MainActivity.mMainScene.settingsMusicEnabled);
		assertFalse(MainActivity.Instance.mSound.isPlaying("music"));
		game.tap(60, 60);
		assertEquals(MainActivity.STATE_LEVELS, MainActivity.SCENE_STATE);

		// A second start reads the switched settings back, so sound stays off and music silent
		// until the music button turns it on again.
		game = GameDriver.start();
		assertFalse(MainActivity.mMainScene.settingsSoundEnabled);
		assertFalse(MainActivity.Instance.mSound.isPlaying("music"));
		game.openLevel(1);
		game.tap(216, 60);
		assertTrue(MainActivity.Instance.mSound.isPlaying("music"));
	}

	@Test
	public void aVerticalDragScrollsTheViewUpToTheGroundAndTheBackgroundFollows() {
		GameDriver game = GameDriver.start();
		game.openLevel(1);
		Shape picture = ((ScrollableParallaxBackground) game.game().getBackground()).mParallaxEntities.get(0).mShape;
		float pictureY = picture.getY();
		// The picture is back at its first place once the centre reads 240, so the camera began at
		// 240. A 200 drag down moves the centre to 40 and the picture 40 down. A further 100 stops
		// at 0, and 400 up stops at 240.
		game.drag(700, 150, 700, 350);
		assertEquals(40, MainActivity.mCamera.getCenterY(), 0.5);
		assertEquals(pictureY + 40, picture.getY(), 0.5);
		game.drag(700, 150, 700, 250);
		assertEquals(0, MainActivity.mCamera.getCenterY(), 0.5);
		game.drag(700, 450, 700, 50);
		assertEquals(240, MainActivity.mCamera.getCenterY(), 0.5);
		assertEquals(pictureY, picture.getY(), 0.5);
	}

	@Test
	public void backReturnsFromTheGameToTheListAndFromTheListToTheMenu() {
		GameDriver game = GameDriver.start();
		game.openLevel(1);
		game.back();
		assertEquals(MainActivity.STATE_LEVELS, MainActivity.SCENE_STATE);
		assertSame(MainActivity.mMainScene.mLevelScene, game.activity.getEngine().getScene());
		game.back();
		assertEquals(MainActivity.STATE_MAINSCENE, MainActivity.SCENE_STATE);
		assertSame(MainActivity.mMainScene, game.activity.getEngine().getScene());
	}

	@Test
	public void theBannerShowsOnlyDuringAGame() {
		GameDriver game = GameDriver.start();
		View banner = MainActivity.Instance._MobclixAdView;
		// The banner is hidden on the menu, shown once a level opens and hidden again after Back.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		game.openLevel(1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		game.back();
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}
}
