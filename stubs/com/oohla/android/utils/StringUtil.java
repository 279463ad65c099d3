/*
 * Stand-in for the com.oohla.android framework's StringUtil (no registry serves it).
 */
package com.oohla.android.utils;

public class StringUtil {

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
