package sk.minotra.tt;

public class Common {

	/**
	 * Scales actual out of max linearly onto 0..range, e.g. 5 of 15 on a range of 4 gives 1.
	 */
	public static int barValue(int actual, int max, int range) {
		// The multiplication comes first, so 5 of 15 on 4 is 20 / 15 = 1, not 0; the result rounds
		// toward zero, and a max of 0 throws ArithmeticException.
		return actual * range / max;
	}
}
