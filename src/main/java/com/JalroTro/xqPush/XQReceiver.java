package com.JalroTro.xqPush;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * Only notification clicks and text messages are passed on to XqPushHelper. The other push
 * callbacks do nothing.
 */
public class XQReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";

	@Override
	public void onDeleteTagResult(Context arg0, int arg1, String arg2) {
	}

	@Override
	public void onNotifactionClickedResult(Context arg0, XGPushClickedResult arg1) {
		XqPushHelper.onNotifactionClickedResult(arg1);
	}

	@Override
	public void onNotifactionShowedResult(Context arg0, XGPushShowedResult arg1) {
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
	}

	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {
	}

	@Override
	public void onTextMessage(Context arg0, XGPushTextMessage arg1) {
		// The Unity target names stay null until XqPushHelper.initXqPush has run.
		XqPushHelper.onReceiveMessage(arg1);
	}

	@Override
	public void onUnregisterResult(Context arg0, int arg1) {
	}
}
