// Stand-in for AndEngine GLES1 (org.anddev.andengine): a scene of menu items. A down or a move on an item selects
// it, an up on it clicks it.
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
	public interface IOnMenuItemClickListener {
		public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY);
	}

	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IMenuItem mSelectedMenuItem;
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(final Camera pCamera) {
		// The camera is ignored in this stub, unlike AndEngine's MenuScene, which stores it as the
		// menu's camera.
		super(0);
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		mMenuItems.add(pMenuItem);
		attachChild((Entity) pMenuItem);
	}

	/**
	 * Does nothing in this stub, unlike AndEngine, where this turns the drawing of the scene's
	 * background on or off.
	 */
	public void setBackgroundEnabled(final boolean pEnabled) {
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pListener) {
		mOnMenuItemClickListener = pListener;
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		IMenuItem touched = null;
		for (final IMenuItem menuItem : mMenuItems) {
			if (menuItem.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				touched = menuItem;
			}
		}
		if (touched != mSelectedMenuItem || pSceneTouchEvent.isActionUp()) {
			if (mSelectedMenuItem != null) {
				mSelectedMenuItem.onUnselected();
			}
			mSelectedMenuItem = pSceneTouchEvent.isActionUp() ? null : touched;
			if (mSelectedMenuItem != null) {
				mSelectedMenuItem.onSelected();
			}
		}
		if (touched != null && pSceneTouchEvent.isActionUp() && mOnMenuItemClickListener != null) {
			return mOnMenuItemClickListener.onMenuItemClicked(this, touched, pSceneTouchEvent.getX() - touched.getX(), pSceneTouchEvent.getY() - touched.getY());
		}
		return touched != null;
	}
}
