package com.zentenia.boxes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Drives MainActivity the way a player does: touches on the game's view in camera coordinates, Back, time. */
public class GameDriver {
	public final MainActivity activity;

	private GameDriver(MainActivity pActivity) {
		activity = pActivity;
	}

	/** Starts the game and lets it run until the main menu shows. */
	public static GameDriver start() {
		GameDriver driver = new GameDriver(Robolectric.buildActivity(MainActivity.class).setup().get());
		for (int i = 0; i < 500 && driver.activity.getEngine().getScene() != MainActivity.mMainScene; i++) {
			driver.waitSeconds(0.02f);
		}
		return driver;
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
}
