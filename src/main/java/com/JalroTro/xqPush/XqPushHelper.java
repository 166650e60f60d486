/*
 * Connects Unity scripts with the push SDK. initXqPush stores a Unity object name and two callback
 * method names in static fields. registerAccount and registerTag pass requests to the SDK through
 * the current activity's application context. The two on methods, called from XQReceiver, send
 * push events back to that object as text. All callbacks share these static names, so they must be
 * set before any push arrives.
 */
package com.JalroTro.xqPush;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.android.tpush.service.XGPushService;
import com.unity3d.player.UnityPlayer;

public class XqPushHelper {
	private static String onNotificationClicked;
	private static String onRecvMessage;
	private static String gameObject;

	public static void initXqPush(String gameObject, String stringNotificationClicked, String stringRecvMessage) {
		XqPushHelper.gameObject = gameObject;
		XqPushHelper.onNotificationClicked = stringNotificationClicked;
		XqPushHelper.onRecvMessage = stringRecvMessage;
	}

	public static void registerAccount(String accountName) {
		Context applicationContext = UnityPlayer.currentActivity.getApplicationContext();
		XGPushManager.registerPush(applicationContext, accountName);

		Intent intent = new Intent(applicationContext, XGPushService.class);
		applicationContext.startService(intent);

	}

	public static void registerTag(String tag) {
		Context applicationContext = UnityPlayer.currentActivity.getApplicationContext();
		XGPushManager.setTag(applicationContext, tag);
	}

	public static void onNotifactionClickedResult(XGPushClickedResult message) {
		// With action type 0, title Hi and content Go, Unity receives
		// {actionType:0,title:Hi,msg:Go}. The values are inserted as they are, without quotes.
		UnityPlayer.UnitySendMessage(gameObject, onNotificationClicked, "{"+"actionType:"+message.getActionType()+","+"title:"+message.getTitle()+","+"msg:"+message.getContent()+"}");
	}

	public static void onReceiveMessage(XGPushTextMessage message) {
		UnityPlayer.UnitySendMessage(gameObject,onRecvMessage,"{"+"title:"+message.getTitle()+","+"msg:"+message.getContent()+"}");
	}
}
