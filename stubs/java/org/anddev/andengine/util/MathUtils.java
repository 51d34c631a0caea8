// Stand-in for AndEngine GLES1 (org.anddev.andengine): maths helpers.
package org.anddev.andengine.util;

public class MathUtils {
	public static float degToRad(final float pDegree) {
		return (float) Math.toRadians(pDegree);
	}
}
