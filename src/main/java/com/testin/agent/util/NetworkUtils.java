/*
 * Gives the crash agent its network check and builds crash-server urls from a system property.
 */
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	/** The system property that gives the crash server's address, such as http://127.0.0.1:8080. */
	public static final String SERVER_PROPERTY = "testin.crash.server";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network, the result is false.
		return info != null && info.isConnected();
	}

	public static String buildUrl(String path) {
		return System.getProperty(SERVER_PROPERTY) + path;
	}
}
