// Stand-in for AndEngine's MathUtils.
package org.anddev.andengine.util;

public class MathUtils {
	public static float degToRad(final float pDegree) {
		return (float) Math.toRadians(pDegree);
	}

	public static float radToDeg(final float pRad) {
		return (float) Math.toDegrees(pRad);
	}

	/** The smallest power of two that is not below the given number. */
	public static int nextPowerOfTwo(final int pNumber) {
		int power = 1;
		while (power < pNumber) {
			power <<= 1;
		}
		return power;
	}
}
