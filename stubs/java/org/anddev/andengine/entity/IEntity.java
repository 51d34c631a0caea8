// Stand-in for AndEngine GLES1 (org.anddev.andengine): an entity as modifiers and listeners see it.
package org.anddev.andengine.entity;

public interface IEntity {
	public float getX();
	public float getY();
	public void setPosition(final float pX, final float pY);
	public void setRotation(final float pRotation);
	public float getRotation();
	public void setAlpha(final float pAlpha);
}
