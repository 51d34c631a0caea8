// Stand-in for AndEngine GLES1 (org.anddev.andengine): runs a modifier a number of times, telling its listeners.
package org.anddev.andengine.util.modifier;

public class LoopModifier<T> implements IModifier<T> {
	public interface ILoopModifierListener<T> {
		public void onLoopStarted(final LoopModifier<T> pLoopModifier, final int pLoop, final int pLoopCount);
		public void onLoopFinished(final LoopModifier<T> pLoopModifier, final int pLoop, final int pLoopCount);
	}

	private final IModifierListener<T> mModifierListener;
	private final int mLoopCount;
	private final ILoopModifierListener<T> mLoopModifierListener;
	private final IModifier<T> mModifier;
	private int mLoop;
	private boolean mStarted;
	protected boolean mFinished;

	public LoopModifier(final IModifierListener<T> pModifierListener, final int pLoopCount, final ILoopModifierListener<T> pLoopModifierListener, final IModifier<T> pModifier) {
		mModifierListener = pModifierListener;
		mLoopCount = pLoopCount;
		mLoopModifierListener = pLoopModifierListener;
		mModifier = pModifier;
	}

	public void onUpdate(final float pSecondsElapsed, final T pItem) {
		if (mFinished) {
			return;
		}
		if (!mStarted) {
			mStarted = true;
			// Null listeners throw here, unlike AndEngine, which skips them.
			mModifierListener.onModifierStarted(this, pItem);
			mLoopModifierListener.onLoopStarted(this, mLoop, mLoopCount);
		}
		mModifier.onUpdate(pSecondsElapsed, pItem);
		if (mModifier.isFinished()) {
			mLoopModifierListener.onLoopFinished(this, mLoop, mLoopCount);
			mLoop++;
			// A count of -1 ends after one pass in this stub, unlike AndEngine, which then loops
			// forever.
			if (mLoop >= mLoopCount) {
				mFinished = true;
				mModifierListener.onModifierFinished(this, pItem);
			} else {
				mModifier.reset();
				mLoopModifierListener.onLoopStarted(this, mLoop, mLoopCount);
			}
		}
	}

	public boolean isFinished() { return mFinished; }

	/** Starts the loops again; a finished loop stays finished until mFinished is cleared. */
	public void reset() {
		mLoop = 0;
		mStarted = false;
		mModifier.reset();
	}
}
