package com.zentenia.boxes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.anddev.andengine.audio.BaseAudioEntity;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.text.Text;
import org.robolectric.Robolectric;

/** Drives MainActivity the way a player does: touches on the game's view in camera coordinates, Back, time. */
public class GameDriver {
	public final MainActivity activity;

	public GameDriver(MainActivity pActivity) {
		activity = pActivity;
	}

	/** Starts the game and lets it run until the main menu shows. */
	public static GameDriver start() {
		return new GameDriver(Robolectric.buildActivity(MainActivity.class).setup().get()).waitForMenu();
	}

	public GameDriver waitForMenu() {
		for (int i = 0; i < 500 && activity.getEngine().getScene() != MainActivity.mMainScene; i++) {
			waitSeconds(0.02f);
		}
		return this;
	}

	public View view() {
		return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	public void touch(int action, float x, float y) {
		View view = view();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 800, y * view.getHeight() / 480, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		waitSeconds(0.02f);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitSeconds(0.02f);
	}

	/** Lets the seconds pass on the game's clock and on the wall clock alike. */
	public void waitSeconds(float seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		for (long step = 0; step < seconds * 1000; step += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			long sleep = end - System.currentTimeMillis() - (long) (seconds * 1000 - step - 16);
			if (sleep > 0) {
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	public GameScene game() {
		return MainActivity.mMainScene.mGameScene;
	}

	/** Starts the game with the levels up to n open, opens level n and waits out its countdown. */
	public static GameDriver play(int n) {
		GameDriver game = start();
		MainActivity.preferences.edit().putInt("MaxLevelComplete", n - 1).commit();
		game.openLevel(n);
		game.waitSeconds(1.5f);
		return game;
	}

	/** Opens level n from the main menu or the level list, and waits until the game shows it. */
	public void openLevel(int n) {
		if (MainActivity.SCENE_STATE == MainActivity.STATE_MAINSCENE) tap(400, 190);
		BaseSprite box = MainActivity.mMainScene.mLevelScene.allBoxes[n];
		tapScene(box.getX() + box.getWidth() / 2, box.getY() + box.getHeight() / 2);
		waitSeconds(1);
	}

	public void tapScene(float x, float y) {
		tap(x - MainActivity.mCamera.getMinX(), y - MainActivity.mCamera.getMinY());
	}

	public void tapFace(Face face) {
		tapScene(face.getX() + face.getWidth() / 2, face.getY() + face.getHeight() / 2);
	}

	/** The faces of the level being played that are still in it. */
	public java.util.List<Face> faces(String type) {
		java.util.ArrayList<Face> faces = new java.util.ArrayList<Face>();
		for (Face face : game().allFaces) if (!face.isIgnoreUpdate() && (type == null || face.type.equals(type))) faces.add(face);
		return faces;
	}

	/** The box counter of the HUD. */
	public String counter() {
		return find(MainActivity.mCamera.getHUD(), Text.class, null).getText();
	}

	/** Whether a visible sprite with this image is in the tree. */
	public static boolean shows(Entity root, String image) {
		return find(root, BaseSprite.class, image) != null;
	}

	public static <T> T find(Entity entity, Class<T> kind, String image) {
		if (!entity.isVisible()) return null;
		if (kind.isInstance(entity) && (image == null || image.equals(((BaseSprite) entity).getTextureRegion().toString()))) return kind.cast(entity);
		for (int i = 0; i < entity.getChildCount(); i++) {
			T found = find(entity.getChild(i), kind, image);
			if (found != null) return found;
		}
		return null;
	}

	public static BaseAudioEntity sound(String name) throws Exception {
		Field map = MySound.class.getDeclaredField("mSoundPoolMap");
		map.setAccessible(true);
		return (BaseAudioEntity) ((Map<?, ?>) map.get(null)).get(name);
	}
}
