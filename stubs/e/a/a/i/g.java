/* A plain stand-in of the engine's math helpers: one shared Random (replace or seed it for repeatable runs). */
package e.a.a.i;

import java.util.Random;

public class g {
	public static Random a = new Random();

	/** A random int from pMin to pMax, both included. */
	public static int e(final int pMin, final int pMax) {
		return pMin + a.nextInt(pMax - pMin + 1);
	}

	/** A random float from pMin (included) to pMax. */
	public static float d(final float pMin, final float pMax) {
		return pMin + a.nextFloat() * (pMax - pMin);
	}
}
