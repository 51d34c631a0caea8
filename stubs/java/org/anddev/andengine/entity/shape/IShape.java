// Stand-in for AndEngine GLES1 (org.anddev.andengine): a shape with a size, as physics sees it.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;

public interface IShape extends IEntity {
	public float getWidthScaled();
	public float getHeightScaled();
}
