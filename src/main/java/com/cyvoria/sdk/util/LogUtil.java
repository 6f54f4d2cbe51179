/*
 * Sends error, debug and info messages to android.util.Log under one fixed tag, and drops every
 * message while LOG_ENABLE is false, its starting value.
 */
package com.cyvoria.sdk.util;

import android.util.Log;

/**
 * The SDK's log, written under one tag while LOG_ENABLE is on (G11Core.init follows 9M_TESTMODE).
 */
public final class LogUtil {

	private static final String TAG = "D9SDK";

	public static boolean LOG_ENABLE = false;

	public static void e(String msg) {
		if (LOG_ENABLE) Log.e(TAG, msg);
	}

	public static void d(String msg) {
		if (LOG_ENABLE) Log.d(TAG, msg);
	}

	public static void i(String msg) {
		if (LOG_ENABLE) Log.i(TAG, msg);
	}
}
