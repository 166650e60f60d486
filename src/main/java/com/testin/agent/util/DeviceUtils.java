/*
 * Reports network state and the report timeout for the crash agent; the network check goes through
 * NetworkUtils.
 */
package com.testin.agent.util;

import android.content.Context;

public class DeviceUtils {

	/** 0 while a network is connected, 1 while none is. */
	public static int getNetworkType(Context context) {
		return NetworkUtils.isNetworkAvailable(context) ? 0 : 1;
	}

	/** Milliseconds that a report may take to send. */
	public static int getTimeout(Context context) {
		return 30000;
	}
}
