// Stand-in for the push service: the Android service, and the pushes it hands to the app's receivers.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.android.tpush.XGPushBaseReceiver;

public class XGPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void pushTextMessage(Context context, String title, String content) {
		send(context, XGPushBaseReceiver.TEXT_MESSAGE, 0, title, content);
	}

	public static void pushClick(Context context, long actionType, String title, String content) {
		send(context, XGPushBaseReceiver.CLICKED, actionType, title, content);
	}

	private static void send(Context context, String kind, long actionType, String title, String content) {
		context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).setPackage(context.getPackageName())
				.putExtra("kind", kind).putExtra("actionType", actionType)
				.putExtra("title", title).putExtra("content", content));
	}
}
