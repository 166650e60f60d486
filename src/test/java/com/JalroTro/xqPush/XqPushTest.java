/*
 * Checks that XqPushHelper registers accounts and tags with XGPushManager and starts
 * XGPushService, and that pushed messages and clicks reach Unity as one "Unity" log line. @Before
 * gives each test a fresh Activity and calls initXqPush with the Unity object PushObject, the
 * click method OnClicked and the message method OnMessage. The expected lines show the format
 * Object.Method({...}).
 */
package com.JalroTro.xqPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Waits.idle;

import android.app.Activity;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XqPushTest {

	@Before
	public void game() {
		// The Activity is set before initXqPush, as Start does.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		XqPushHelper.initXqPush("PushObject", "OnClicked", "OnMessage");
	}

	private static String unity() {
		// idle() first lets the posted message run; the test then reads the first "Unity" line,
		// which is the only one each test expects.
		idle();
		return ShadowLog.getLogsForTag("Unity").get(0).msg;
	}

	@Test
	public void registerAccountRegistersAndStartsTheService() {
		XqPushHelper.registerAccount("player1");
		assertTrue(XGPushManager.accounts.contains("player1"));
		// getNextStartedService returns the service start that registerAccount queued.
		assertEquals(XGPushService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void registerTagSetsTheTag() {
		XqPushHelper.registerTag("vip");
		assertTrue(XGPushManager.tags.contains("vip"));
	}

	@Test
	public void textMessageReachesUnity() {
		XGPushService.pushTextMessage(RuntimeEnvironment.getApplication(), "Hi", "Body");
		// A text message gives title and msg.
		assertEquals("PushObject.OnMessage({title:Hi,msg:Body})", unity());
	}

	@Test
	public void notificationClickReachesUnity() {
		XGPushService.pushClick(RuntimeEnvironment.getApplication(), 2, "Hi", "Body");
		// A click puts the action type before title and msg, here 2.
		assertEquals("PushObject.OnClicked({actionType:2,title:Hi,msg:Body})", unity());
	}
}
