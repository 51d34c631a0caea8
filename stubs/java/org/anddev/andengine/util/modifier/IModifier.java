// Stand-in for AndEngine GLES1 (org.anddev.andengine): something that changes an item over time.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	public interface IModifierListener<T> {
		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);
		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}

	public void onUpdate(final float pSecondsElapsed, final T pItem);
	public boolean isFinished();
	public void reset();
}
