/*
 * Writes the crash agent's info and error lines to the Android log under the caller's tag.
 */
package com.testin.agent.base;

import android.util.Log;

public class AgentLog {

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
