/*
 * Draws a uniformly random integer from min to max, both included.
 */
package com.belmevo.framework.util;

public class MathUtil {
	public static int randRange(int min,int max)
	{
		// For example, min 1 and max 6 give floor of [0,6), which is 0 to 5, plus 1.
		return min + (int)Math.floor(Math.random() * (max -min + 1));
	}
}
