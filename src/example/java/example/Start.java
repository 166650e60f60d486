// The start: does Unity's part (an Activity, UnityPlayer.currentActivity, a U9PfCallback) and runs every job under Robolectric.
package example;

import static org.robolectric.Shadows.shadowOf;
import static support.Waits.idle;
import static support.Waits.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.JalroTro.xqPush.XqPushHelper;
import com.obreno.channel.U9Platform;
import com.obreno.platform.httphelper.HttpHelper;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.testin.agent.crash.CrashHandler;
import com.testin.agent.util.NetworkUtils;
import com.unity3d.player.UnityPlayer;
import com.youlongteng.channelstatistics.ChannelStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import servers.CrashServer;
import servers.PassportServer;

/**
 * Drives one whole session through U9Platform, the push helper and the crash agent, printing each
 * step and each result so the run can be read from the output. servers() runs once before the
 * test: it starts the passport and crash servers and points the system properties at them. run()
 * makes one Activity and then calls the platform in a fixed order: onCreate, init, login, the role
 * reports, pay, update, user centre, account switch, logout, exit and onDestroy. Each wait polls
 * the callback codes or the log lines that the call before it produces. The push and crash steps
 * come after and reuse the same activity.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private static PassportServer passport;
	private static CrashServer crashServer;
	/**
	 * Every code that the U9PfCallback given to u9PfInit receives, in arrival order; the waits
	 * below poll this list.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();

	@BeforeClass
	public static void servers() throws Exception {
		// Sends Android log lines to standard output, so the SDK's log appears between the step
		// banners.
		ShadowLog.stream = System.out;
		// Android's own default handler, which ends the process, is in place before the app starts.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println("system handler: process ends for " + e));
		passport = new PassportServer();
		crashServer = new CrashServer();
		// NetworkUtils.buildUrl prefixes every crash-agent path with this property, so reports go
		// to crashServer.
		System.setProperty(NetworkUtils.SERVER_PROPERTY, crashServer.url());
		// U9PlatformTest shows that u9PfGameUpdate starts nothing unless this property is set, so
		// it must be set before the update step at 103.
		System.setProperty(ChannelStatistics.UPDATE_URL, "https://example.com/game/update.apk");
	}

	@Test
	public void run() throws Exception {
		// setup() drives the activity through its creation lifecycle, so it is resumed before the
		// platform receives it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Set before any platform or push call; XqPushTest sets it the same way before initXqPush.
		UnityPlayer.currentActivity = activity;
		U9Platform platform = U9Platform.getInstance();

		step("onCreate");
		// idle() follows, so that whatever onCreate posted to the main looper has run before init.
		platform.onCreate(activity);
		idle();
		step("u9PfInit");
		Map<String, String> params = new HashMap<String, String>();
		params.put(HttpHelper.PASSPORT_URL, passport.url());
		// HttpHelper.u9PassportInit treats exactly "1" as the test flag; any other value or no
		// value means false.
		params.put(HttpHelper.PASSPORT_TEST, "1");
		platform.u9PfInit(activity, params, (code, json) -> {
			codes.add(code);
			System.out.println(">>> callback " + code + " " + json);
		});
		step("u9PfLogin");
		platform.u9PfLogin();
		// U9PlatformTest reads the login's user id and token from callback 10003, so the arrival
		// of that code marks the end of login.
		waitFor(() -> codes.contains(10003));
		Map<String, String> role = new HashMap<String, String>();
		role.put("role_id", "r1");
		role.put("role_name", "Hero");
		role.put("role_level", "1");
		// Given in milliseconds; U9PlatformTest shows 1500000000123 reaching UC as
		// roleCTime=1500000000.
		role.put("role_create_time", "1500000000123");
		role.put("server_id", "s1");
		role.put("server_name", "Server 1");
		step("u9PfEnterGameHome");
		platform.u9PfEnterGameHome(role);
		step("u9PfCreateRole");
		platform.u9PfCreateRole(role);
		step("u9PfRoleLevelUp");
		role.put("role_level", "2");
		platform.u9PfRoleLevelUp(role);
		step("u9PfPay");
		Map<String, String> pay = new HashMap<String, String>();
		pay.put("amount", "6");
		pay.put("product_id", "gem60");
		pay.put("product_name", "60 gems");
		pay.put("server_id", "s1");
		pay.put("extra", "order-extra");
		platform.u9PfPay(pay);
		// The wait ends once the SDKEventReceiver--->:onPayUserExit log tag has at least one line,
		// which U9PlatformTest also waits for after pay.
		waitFor(() -> ShadowLog.getLogsForTag("SDKEventReceiver--->:onPayUserExit").size() > 0);
		step("u9PfGameUpdate");
		platform.u9PfGameUpdate();
		// Reads the intent that the update step started; it is null when no activity was started.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println(">>> started " + view);
		step("u9PfUserCenter");
		platform.u9PfUserCenter();
		System.out.println(">>> toast " + ShadowToast.getTextOfLatestToast());
		step("u9PfAccountSwitch");
		// Without the clear, the 10003 left over from the earlier login would end the wait below
		// at once.
		codes.clear();
		platform.u9PfAccountSwitch();
		waitFor(() -> codes.contains(10003));
		step("u9PfLogout");
		platform.u9PfLogout();
		// Logout's result arrives as code 10008, which carries the user id that has just logged
		// out.
		waitFor(() -> codes.contains(10008));
		step("u9PfExitGame");
		platform.u9PfExitGame();
		// The first exit prompt is cancelled and the second is confirmed; U9PlatformTest maps
		// these to codes 10016 and 10014.
		clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		platform.u9PfExitGame();
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		step("onDestroy");
		platform.onDestroy();

		step("push");
		XqPushHelper.initXqPush("PushObject", "OnNotificationClicked", "OnRecvMessage");
		XqPushHelper.registerAccount("player1");
		XqPushHelper.registerTag("vip");
		System.out.println(">>> push accounts " + XGPushManager.accounts + ", tags " + XGPushManager.tags
				+ ", started " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		XGPushService.pushTextMessage(activity, "Hi", "Body");
		XGPushService.pushClick(activity, 0, "Hi", "Body");
		idle();

		step("crash");
		// The exception has no handler on this thread, so it reaches the default uncaught handler;
		// join() makes sure that handler has finished before the next step.
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crash.start();
		crash.join();
		step("reportAsync");
		CrashHandler.getInstance(activity).reportAsync(3, "caught by the game", "level 2");
		// Needs more than one received report, so the wait lasts until a second report has reached
		// the server, not just the first.
		waitFor(() -> crashServer.received.size() > 1);
		for (String report : crashServer.received) {
			System.out.println(">>> crash server received " + report);
		}
	}

	/**
	 * Prints the dialog's message and the button's text, then clicks it; idle() then lets the work
	 * posted by the click run before the caller goes on.
	 */
	private void clickLatestDialog(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println(">>> dialog " + shadowOf(dialog).getMessage() + ", click " + dialog.getButton(button).getText());
		dialog.getButton(button).performClick();
		idle();
	}

	/**
	 * Prints a banner, so the output groups each call's logs and callbacks under its name.
	 */
	private static void step(String name) {
		System.out.println("=== " + name);
	}
}
