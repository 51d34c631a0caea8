// Stand-in for AndEngine GLES1 (org.anddev.andengine): maps the time spent to the share of a change made.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
