/*
 * Receives callbacks from the push SDK and forwards two of them, notification clicks and text
 * messages, to XqPushHelper. The registration, tag, unregister and notification-shown callbacks
 * are left empty.
 */
package com.JalroTro.xqPush;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XQReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		// XqPushHelper sends this click on to Unity using the object and method names stored by
		// initXqPush, so initXqPush must run before the click arrives.
		XqPushHelper.onNotifactionClickedResult(message);
	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notification) {
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		XqPushHelper.onReceiveMessage(message);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
	}
}
