// Stand-in for the channel statistics SDK: logs each event; its update check answers from a setting.
package com.youlongteng.channelstatistics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class ChannelStatistics {
	/** The system property with the update URL that gameUpdate answers; without it the answer is "0". */
	public static final String UPDATE_URL = "statistics.update.url";
	private static final String TAG = "ChannelStatistics";
	private static ChannelStatistics instance;

	public interface Callback {
		void doBack(String data);
	}

	public static ChannelStatistics getInstance() {
		if (instance == null) {
			instance = new ChannelStatistics();
		}
		return instance;
	}

	public void init(Context context, String key, String appKey, String channelPp, String channelId) {
		log("init", key, appKey, channelPp, channelId);
	}

	public void launch() {
		log("launch");
	}

	public void login(String userId, String a, String b, String c) {
		log("login", userId, a, b, c);
	}

	public void regist(String userId) {
		log("regist", userId);
	}

	public void createRole(String userId, String serverId, String roleId, String roleName) {
		log("createRole", userId, serverId, roleId, roleName);
	}

	public void gameUpdate(Callback callback) {
		callback.doBack(System.getProperty(UPDATE_URL, "0"));
	}

	private static void log(String event, String... values) {
		Log.i(TAG, event + " " + Arrays.toString(values));
	}
}
