// Stand-in for AndEngine GLES1 (org.anddev.andengine): a scene of layers with touch areas, a touch listener,
// a background and a child scene. A touch goes to the child scene first, then to the touch areas front to back,
// then to the scene's listener.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	public interface IOnSceneTouchListener {
		public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent);
	}

	public interface ITouchArea {
		public boolean contains(final float pX, final float pY);
		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private IBackground mBackground;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;
	private boolean mTouchAreaBindingEnabled;
	private ITouchArea mBoundTouchArea;

	public Scene(final int pLayerCount) {
		for (int i = 0; i < pLayerCount; i++) {
			attachChild(new Entity());
		}
	}

	public IBackground getBackground() { return mBackground; }
	public void setBackground(final IBackground pBackground) { mBackground = pBackground; }
	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }
	/**
	 * Does nothing here; in AndEngine it binds the scene's listener to a down touch so the
	 * following moves and the up reach it.
	 */
	public void setOnSceneTouchListenerBindingEnabled(final boolean pEnabled) { }
	/**
	 * Empty because touch areas are always tried from the last registered to the first; AndEngine
	 * starts from the first unless this is called.
	 */
	public void setOnAreaTouchTraversalFrontToBack() { }
	public void setTouchAreaBindingEnabled(final boolean pEnabled) { mTouchAreaBindingEnabled = pEnabled; }
	public void registerTouchArea(final ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }
	public void unregisterTouchArea(final ITouchArea pTouchArea) { mTouchAreas.remove(pTouchArea); }
	public void clearTouchAreas() { mTouchAreas.clear(); }
	public Scene getChildScene() { return mChildScene; }

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		mChildScene = pChildScene;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mChildScene != null) {
			mChildScene.onUpdate(pSecondsElapsed);
			if (mChildSceneModalUpdate) {
				return;
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (mChildScene != null && (mChildScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch)) {
			return true;
		}
		if (mBoundTouchArea != null && !pSceneTouchEvent.isActionDown()) {
			final ITouchArea boundTouchArea = mBoundTouchArea;
			if (!pSceneTouchEvent.isActionMove()) {
				mBoundTouchArea = null;
			}
			onAreaTouchEvent(boundTouchArea, pSceneTouchEvent);
			return true;
		}
		for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
			final ITouchArea touchArea = mTouchAreas.get(i);
			if (isShown((Entity) touchArea) && touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
					&& onAreaTouchEvent(touchArea, pSceneTouchEvent)) {
				if (mTouchAreaBindingEnabled && pSceneTouchEvent.isActionDown()) {
					mBoundTouchArea = touchArea;
				}
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private static boolean onAreaTouchEvent(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent) {
		final IEntity entity = (IEntity) pTouchArea;
		// Local coordinates only subtract the entity's own position, ignoring rotation and any
		// parent, unlike AndEngine, which converts through the entity's whole scene
		// transformation.
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - entity.getX(), pSceneTouchEvent.getY() - entity.getY());
	}

	/** A hidden entity, or one in a hidden parent, takes no touch. */
	private static boolean isShown(final Entity pEntity) {
		for (Entity entity = pEntity; entity != null; entity = entity.getParent()) {
			if (!entity.isVisible()) {
				return false;
			}
		}
		return true;
	}
}
