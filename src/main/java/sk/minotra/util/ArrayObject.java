/*
 * Clears every element of an object array to null, in place.
 */
package sk.minotra.util;

public class ArrayObject {
	public static void resetObjectsArray(Object[] ap) {
		for (int i = ap.length - 1; i >= 0; i--)
			ap[i] = null;
	}
}
