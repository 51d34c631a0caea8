/*
 * Starts the game and plays the steps given in the steps system property. After the start and
 * after each step it prints the scene state, what is on screen, whether music plays and any pages
 * the game opened. Input goes through GameDriver, so tap and drag coordinates are in the 800 by
 * 480 screen space.
 */
package com.zentenia.boxes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game for a person. mvn -q test -Dtest=Play -Dsteps="tap 400 150; wait 2; back"
 * Steps: tap X Y, drag X1 Y1 X2 Y2, back, wait S. After each step it prints what the screen shows, in screen
 * coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() {
		GameDriver game = GameDriver.start();
		show(game, "start");
		// An unset property gives one empty step. A word that is not a step skips to the next
		// without printing. A step missing a number throws and ends the run.
		for (String step : System.getProperty("steps", "").split(";")) {
			String[] w = step.trim().split("\\s+");
			if (w[0].equals("tap")) game.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			else if (w[0].equals("drag")) game.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
			else if (w[0].equals("back")) game.back();
			else if (w[0].equals("wait")) game.waitSeconds(Float.parseFloat(w[1]));
			else continue;
			show(game, step.trim());
		}
	}

	private static void show(GameDriver game, String step) {
		System.out.println("== " + step + " -> scene " + MainActivity.SCENE_STATE + " (" + game.activity.getEngine().getScene().getClass().getSimpleName() + ")");
		Scene scene = game.activity.getEngine().getScene();
		// Scene entities are offset by minus the camera's corner so they print where they appear
		// on screen; the child menu scene and the HUD are placed at 0,0.
		print(scene, -MainActivity.mCamera.getMinX(), -MainActivity.mCamera.getMinY(), "");
		if (scene.getChildScene() != null) print(scene.getChildScene(), 0, 0, "menu ");
		if (MainActivity.mCamera.getHUD() != null) print(MainActivity.mCamera.getHUD(), 0, 0, "hud ");
		System.out.println("music " + (MainActivity.Instance.mSound.isPlaying("music") ? "playing" : "off"));
		// Drains every intent started since the last print, so each page is reported once.
		Intent page;
		while ((page = shadowOf(game.activity).getNextStartedActivity()) != null) System.out.println("page opened: " + page.getData());
	}

	private static void print(Entity entity, float x, float y, String where) {
		if (!entity.isVisible()) return;
		x += entity.getX();
		y += entity.getY();
		// A shape lying wholly outside 800 by 480 is skipped along with all its children; visible
		// entities that are not shapes are walked whatever their place.
		if (entity instanceof Shape && (x + ((Shape) entity).getWidth() < 0 || x > 800 || y + ((Shape) entity).getHeight() < 0 || y > 480)) return;
		if (entity instanceof BaseSprite) System.out.println("  " + where + ((BaseSprite) entity).getTextureRegion() + (entity instanceof TiledSprite ? " tile " + ((TiledSprite) entity).getCurrentTileIndex() : "") + " at " + Math.round(x) + "," + Math.round(y));
		if (entity instanceof Text) System.out.println("  " + where + "text \"" + ((Text) entity).getText() + "\" at " + Math.round(x) + "," + Math.round(y));
		for (int i = 0; i < entity.getChildCount(); i++) print(entity.getChild(i), x, y, where);
	}
}
