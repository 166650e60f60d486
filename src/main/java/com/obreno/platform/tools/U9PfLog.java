/*
 * Writes info-level Android log lines, under the caller's tag or under U9Platform.
 */
package com.obreno.platform.tools;

import android.util.Log;

public class U9PfLog {
	private static final String TAG = "U9Platform";

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void log(String msg) {
		Log.i(TAG, msg);
	}
}
