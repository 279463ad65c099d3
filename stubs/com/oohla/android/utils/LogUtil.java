/*
 * Stand-in for the com.oohla.android framework's LogUtil (no registry serves it): writes to
 * android.util.Log.
 */
package com.oohla.android.utils;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "newsreader";

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void error(String message, Throwable throwable) {
		Log.e(TAG, message, throwable);
	}
}
