// Stand-in for AndEngine GLES1 (org.anddev.andengine): a tiled sprite that steps through its tiles with the engine's time.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {
	public interface IAnimationListener {
		public void onAnimationEnd(final AnimatedSprite pAnimatedSprite);
	}

	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mLoopCount;
	private float mAnimationProgress;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	/** Shows the tiles first to last, each for its duration in ms, then repeats them pLoopCount more times. */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		mFrameDurations = pFrameDurations;
		mFirstTileIndex = pFirstTileIndex;
		mLoopCount = pLoopCount;
		mAnimationListener = pAnimationListener;
		mAnimationProgress = 0;
		mAnimationRunning = true;
		setCurrentTileIndex(pFirstTileIndex);
	}

	public boolean isAnimationRunning() { return mAnimationRunning; }

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public void stopAnimation(final int pTileIndex) {
		stopAnimation();
		setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mAnimationRunning) {
			mAnimationProgress += pSecondsElapsed * 1000;
			long loopDuration = 0;
			for (final long duration : mFrameDurations) {
				loopDuration += duration;
			}
			// A loop count of -1 makes this limit zero, so the animation ends on its first update
			// in this stub, unlike AndEngine, where -1 means loop forever.
			if (mAnimationProgress >= loopDuration * (mLoopCount + 1)) {
				mAnimationRunning = false;
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationEnd(this);
				}
				return;
			}
			float progress = mAnimationProgress % loopDuration;
			int frame = 0;
			while (progress >= mFrameDurations[frame]) {
				progress -= mFrameDurations[frame++];
			}
			setCurrentTileIndex(mFirstTileIndex + frame);
		}
	}
}
