// Stand-in for AndEngine GLES1 (org.anddev.andengine): an item of a menu scene.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.shape.IShape;

public interface IMenuItem extends IShape, ITouchArea {
	public int getID();
	public void onSelected();
	public void onUnselected();
}
