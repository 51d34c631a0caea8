/*
 * Plays chosen levels and checks what the game builds from them: faces, their kinds, places, turns
 * and bounce, the HUD counter, faces reused on replay, saved progress, and how the gem, dark
 * triangles and balloons behave.
 */
package com.zentenia.boxes;

import static com.zentenia.boxes.GameDriver.find;
import static com.zentenia.boxes.GameDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the game rests on: level lines, the counter, pools, progress, the box kinds. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	/**
	 * Takes the first visible sprite with this image, searching depth first, as a Gem; a sprite of
	 * any other class makes the cast throw.
	 */
	private static Gem gem(GameDriver game, String image) {
		return (Gem) find(game.game(), BaseSprite.class, image);
	}

	/**
	 * Jump boxes are told apart below by this bounce value of the first fixture.
	 */
	private static float restitution(Face face) {
		return face.body.getJBox2DBody().getFixtureList().getRestitution();
	}

	@Test
	public void levelLinesGivePlaceRotationAndKindAndTheGemLineSetsTheCounter() {
		GameDriver game = GameDriver.play(44);
		List<Face> faces = game.faces(null);
		assertEquals(12, faces.size());
		assertEquals("u", faces.get(0).type);
		Face rotated = faces.get(2);
		assertEquals("", rotated.type);
		// The expected x is 400 - 45 - 108 = 247; the faces at 2 and 3 are both turned 90 degrees
		// and differ only in bounce, 0.8 against 0.4.
		assertEquals(400 - 45 - 1.2f * 90, rotated.getX(), 0.5);
		assertEquals(90, rotated.getRotation(), 0.5);
		Face rotatedJump = faces.get(3);
		assertEquals("", rotatedJump.type);
		assertEquals(90, rotatedJump.getRotation(), 0.5);
		assertEquals(0.8f, restitution(rotatedJump), 0.001);
		assertEquals(0.4f, restitution(rotated), 0.001);
		assertEquals("bomb", faces.get(4).type);
		assertEquals(180, Math.abs(faces.get(5).getRotation()), 0.5);
		assertEquals("triangle", faces.get(10).type);
		assertEquals("gem101", gem(game, "gem1.png").getType());
		assertEquals("10", game.counter());
	}

	@Test
	public void poolsGiveBackTheSameFacesOnceWhenALevelIsPlayedAgain() {
		GameDriver game = GameDriver.play(1);
		List<Face> first = game.faces(null);
		game.tapFace(game.faces("").get(0));
		game.back();
		game.openLevel(1);
		List<Face> second = game.faces(null);
		// As sets, the two plays hold the very same Face objects, the popped one among them; five
		// faces and six physics connectors show none came back twice, and the counter is back at
		// 3.
		assertEquals(new HashSet<Face>(first), new HashSet<Face>(second));
		assertEquals(5, second.size());
		assertEquals(6, game.game().mPhysicsWorld.getPhysicsConnectorManager().size());
		assertEquals("3", game.counter());
	}

	@Test
	public void boxesLeavingThePlayAreaCountAsDestroyedAndProgressOnlyRises() {
		GameDriver game = GameDriver.play(60);
		// Every breakable face is moved to x -10 in physics units, out of the play area, and
		// counts as destroyed within 0.1 s.
		for (Face face : game.faces(null)) if (!face.type.equals("u")) face.body.setTransform(-10, 5, 0);
		game.waitSeconds(0.1f);
		assertEquals("0", game.counter());
		game.waitSeconds(4.5f);
		assertTrue(shows(MainActivity.mCamera.getHUD(), "gui/win.png"));
		assertEquals(60, MainActivity.preferences.getInt("MaxLevelComplete", 0));
		assertEquals(60, MainActivity.preferences.getInt("LastLevelComplete", 0));
		// Level 60 shows no continue prompt, and the tap leaves the game on level 60.
		assertFalse(shows(MainActivity.mCamera.getHUD(), "gui/tapContinue.png"));
		game.tap(400, 420);
		assertEquals(60, MainActivity.Instance.curLevel);
		assertEquals(MainActivity.STATE_GAMESCENE, MainActivity.SCENE_STATE);

		game.back();
		game.openLevel(1);
		game.waitSeconds(1.5f);
		for (Face face : game.faces(null)) if (!face.type.equals("u")) face.body.setTransform(-10, 5, 0);
		game.waitSeconds(4.5f);
		assertTrue(shows(MainActivity.mCamera.getHUD(), "gui/win.png"));
		assertEquals(60, MainActivity.preferences.getInt("MaxLevelComplete", 0));
		// Winning level 1 afterwards sets LastLevelComplete to 1 but keeps MaxLevelComplete at 60.
		assertEquals(1, MainActivity.preferences.getInt("LastLevelComplete", 0));
	}

	@Test
	public void aGemLeavingThePlayAreaEndsTheGame() {
		GameDriver game = GameDriver.play(1);
		Gem gem = gem(game, "gem1.png");
		// Moving the gem to x 30 pauses the game within 0.1 s and shows gem tile 1.
		gem.body.setTransform(30, 5, 0);
		game.waitSeconds(0.1f);
		assertTrue(game.game().isPause());
		assertEquals(1, gem.getCurrentTileIndex());
		game.waitSeconds(1.6f);
		assertTrue(shows(MainActivity.mCamera.getHUD(), "gui/tapAgain.png"));
	}

	@Test
	public void balloonsRiseAndDarkTrianglesIgnoreTaps() {
		GameDriver game = GameDriver.play(9);
		List<Face> triangles = game.faces("triangle");
		Face dark = triangles.get(0);
		Face light = triangles.get(1);
		// The light triangle is tapped 1.2 s after the dark one, so it pops at once; the dark one
		// stays visible.
		game.tapFace(dark);
		game.waitSeconds(1.2f);
		game.tapFace(light);
		assertTrue(dark.isVisible());
		assertFalse(light.isVisible());
		assertEquals("5", game.counter());

		game.back();
		// Setting MaxLevelComplete to 5 opens level 6; the second Back leaves the list for the
		// menu, so openLevel taps Play first.
		MainActivity.preferences.edit().putInt("MaxLevelComplete", 5).commit();
		game.back();
		game.openLevel(6);
		game.waitSeconds(1.5f);
		Face balloon = game.faces("balloon").get(1);
		float y = balloon.getY();
		game.waitSeconds(0.5f);
		assertTrue(balloon.getY() < y - 20);
	}
}
