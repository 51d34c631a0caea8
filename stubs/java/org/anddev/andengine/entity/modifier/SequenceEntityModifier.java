// Stand-in for AndEngine GLES1 (org.anddev.andengine): runs entity modifiers one after another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mEntityModifiers;
	private int mCurrent;

	/**
	 * An empty list of modifiers is finished at once in this stub, while AndEngine's sequence
	 * constructor throws IllegalArgumentException for it.
	 */
	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		mEntityModifiers = pEntityModifiers;
	}

	public void onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (!isFinished()) {
			mEntityModifiers[mCurrent].onUpdate(pSecondsElapsed, pEntity);
			if (mEntityModifiers[mCurrent].isFinished()) {
				mCurrent++;
			}
		}
	}

	public boolean isFinished() { return mCurrent >= mEntityModifiers.length; }

	public void reset() {
		mCurrent = 0;
		for (final IEntityModifier entityModifier : mEntityModifiers) {
			entityModifier.reset();
		}
	}
}
