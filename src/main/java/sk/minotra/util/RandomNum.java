/*
 * Draws ints from one shared Random, and n must be positive. Because the sign is random, 0 comes
 * up twice as often as any other value.
 */
package sk.minotra.util;

import java.util.Random;

public class RandomNum {
	private static Random pRandom = new Random();

	/** 0 .. n-1 */
	public static int getRandomUInt(int n) {
		return pRandom.nextInt(n);
	}

	/** -(n-1) .. n-1 */
	public static int getRandomInt(int n) {
		return pRandom.nextInt(n) * (pRandom.nextBoolean() ? 1 : -1);
	}
}
