// Stand-in for the push service's receiver base: hands each broadcast of the push stand-in to its callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String TEXT_MESSAGE = "text";
	public static final String CLICKED = "clicked";

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		if (TEXT_MESSAGE.equals(intent.getStringExtra("kind"))) {
			onTextMessage(context, new XGPushTextMessage(title, content));
		} else if (CLICKED.equals(intent.getStringExtra("kind"))) {
			onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra("actionType", 0), title, content));
		}
	}

	public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onSetTagResult(Context context, int errorCode, String tag);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onUnregisterResult(Context context, int errorCode);
}
