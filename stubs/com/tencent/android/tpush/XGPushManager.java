// Stand-in for the push service's client: keeps and logs the registered accounts and tags.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class XGPushManager {
	public static final Set<String> accounts = new CopyOnWriteArraySet<String>();
	public static final Set<String> tags = new CopyOnWriteArraySet<String>();

	public static void registerPush(Context context, String account) {
		accounts.add(account);
		Log.i("XGPush", "registered account " + account);
	}

	public static void setTag(Context context, String tag) {
		tags.add(tag);
		Log.i("XGPush", "set tag " + tag);
	}
}
