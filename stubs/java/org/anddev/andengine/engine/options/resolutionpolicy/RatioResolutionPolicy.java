// Stand-in for AndEngine GLES1 (org.anddev.andengine): the game's surface is the largest rectangle of the given ratio
// that fits the screen, centred.
package org.anddev.andengine.engine.options.resolutionpolicy;

import android.view.Gravity;
import android.widget.FrameLayout;

public class RatioResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		mRatio = pWidthRatio / pHeightRatio;
	}

	public FrameLayout.LayoutParams createLayoutParams(final int pScreenWidth, final int pScreenHeight) {
		if (pScreenWidth > pScreenHeight * mRatio) {
			return new FrameLayout.LayoutParams(Math.round(pScreenHeight * mRatio), pScreenHeight, Gravity.CENTER);
		}
		return new FrameLayout.LayoutParams(pScreenWidth, Math.round(pScreenWidth / mRatio), Gravity.CENTER);
	}
}
