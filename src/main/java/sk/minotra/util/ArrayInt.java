/*
 * Marks int slots as free with NULL_VALUE, and counts the slots that hold any other value.
 */
package sk.minotra.util;

public class ArrayInt {
	/** volny slot ma hodnotu -9999999 */
	public static final int NULL_VALUE = -9999999;

	public static void resetArray(int[] ai) {
		for (int i = ai.length - 1; i >= 0; i--)
			ai[i] = NULL_VALUE;
	}

	public static int getNonNullValuesCount(int[] ai) {
		int iCount = 0;
		// A zero counts as used, since only NULL_VALUE counts as free.
		for (int i = ai.length - 1; i >= 0; i--)
			if (ai[i] != NULL_VALUE) iCount++;
		return iCount;
	}
}
