// Stand-in for AndEngine GLES1 (org.anddev.andengine): the base of the modifiers that change a value from one
// number to another over a duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;

	public DurationEntityModifier(final float pDuration, final IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mEaseFunction = pEaseFunction;
	}

	/**
	 * No modifier listener is told when this finishes, unlike AndEngine's duration modifiers.
	 */
	public void onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (!isFinished()) {
			mSecondsElapsed = Math.min(mDuration, mSecondsElapsed + pSecondsElapsed);
			final float percentage = mEaseFunction == null ? mSecondsElapsed / mDuration : mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
			onSetValue(pEntity, percentage);
		}
	}

	protected abstract void onSetValue(final IEntity pEntity, final float pPercentage);

	protected static float between(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}

	public boolean isFinished() { return mSecondsElapsed >= mDuration; }

	public void reset() {
		mSecondsElapsed = 0;
	}
}
