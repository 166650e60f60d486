/*
 * Tests U9Platform with the UC channel against a local PassportServer, reading the results from
 * three places: the U9PfCallback list, the Android log (the UCGameSdk, ChannelStatistics and
 * SDKEventReceiver tags) and Robolectric's dialogs and toasts. U9Platform is a singleton, so
 * start() clears its token and repeats onCreate and init on a fresh Activity before each test.
 * Login waits for callback 10003, and tests that need a user call login() first. The callback
 * codes the tests use are 10001 init, 10003 login, 10006 login failure, 10008 logout, 10014 exit
 * and 10016 cancelled exit.
 */
package com.obreno.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Waits.idle;
import static support.Waits.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.uc.gamesdk.param.SDKParams;

import com.obreno.platform.httphelper.HttpHelper;
import com.obreno.platform.pojo.Token;
import com.obreno.platform.tools.json.JsonUtil;
import com.youlongteng.channelstatistics.ChannelStatistics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import servers.PassportServer;

@RunWith(RobolectricTestRunner.class)
public class U9PlatformTest {
	/**
	 * The same toast is expected both with no login and with an expired token.
	 */
	private static final String EXPIRED = "登录已失效，请您重新登录后支付!";
	/**
	 * The singleton keeps its state between tests, which is why start() sets mToken to null.
	 */
	private final U9Platform platform = U9Platform.getInstance();
	/**
	 * Lets waitFor's checks iterate the list while callbacks append to it, without a
	 * ConcurrentModificationException.
	 */
	private final List<String> calls = new CopyOnWriteArrayList<String>();
	private Activity activity;

	@Before
	public void start() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		platform.mToken = null;
		platform.onCreate(activity);
		init();
		// Lets the callbacks and logs posted by onCreate and init arrive before the test body
		// runs.
		idle();
	}

	private void init() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// A new PassportServer for each init; the test flag is left unset.
		params.put(HttpHelper.PASSPORT_URL, new PassportServer().url());
		platform.u9PfInit(activity, params, (code, json) -> calls.add(code + " " + json));
	}

	private JSONObject callback(int code) throws Exception {
		for (String call : calls) {
			if (call.startsWith(code + " ")) {
				// Every code the tests use has five digits, so the JSON starts at index 6: "10003
				// {...}" gives "{...}". The first match wins, and null means no such call.
				return new JSONObject(call.substring(6));
			}
		}
		return null;
	}

	private void login() throws Exception {
		calls.clear();
		platform.u9PfLogin();
		waitFor(() -> calls.toString().contains("10003 "));
	}

	private static String log(String tag) {
		// Joins all of the tag's messages with newlines, so a contains check can span lines, as
		// the ChannelStatistics check at 1102 does.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
	}

	private void offline() {
		// No active network makes the network checks in APNUtil and NetworkUtils report none.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static Map<String, String> role(String createTime) {
		Map<String, String> role = new HashMap<String, String>();
		role.put("role_id", "r1");
		role.put("role_name", "Hero");
		role.put("role_level", "3");
		// "-1" leaves the create time out of the UC role data; other values are milliseconds.
		role.put("role_create_time", createTime);
		role.put("server_id", "s1");
		role.put("server_name", "One");
		return role;
	}

	private void pay() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("amount", "6");
		params.put("product_id", "gem60");
		params.put("product_name", "60 gems");
		platform.u9PfPay(params);
	}

	private void clickExit(int button) {
		platform.u9PfExitGame();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	@Test
	public void startUpInitialisesUcFromTheManifest() {
		// These values come from the manifest's meta-data.
		assertTrue(log("UCGameSdk").contains("cpId=20087, gameId=119474, serverId=3021, payHistory=true,"
				+ " userChange=false, orientation=LANDSCAPE"));
		assertFalse(ShadowLog.getLogsForTag("SDKEventReceiver--->:onInitSucc").isEmpty());
	}

	@Test
	public void startUpWithoutNetworkOffersTheSettings() {
		offline();
		// onCreate runs again, now with no network, to show the dialog.
		platform.onCreate(activity);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button opens the system settings through startActivityForResult.
		assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void initGivesTheChannelAndAStableUuid() throws Exception {
		JSONObject first = callback(10001);
		assertEquals("uc", first.getString("channel"));
		assertEquals("1001", first.getString("subchannel"));
		assertEquals("android", first.getString("plat"));
		// Checks the ChannelStatistics init arguments (a key, the app key, the channel and the
		// subchannel) followed by a launch with none.
		assertTrue(log("ChannelStatistics").contains("init [YOUR_CHANNEL_STATISTICS_KEY, sample_app_key, uc, 1001]\nlaunch []"));
		calls.clear();
		init();
		// A second init must report the same uuid, so the uuid is kept across inits.
		assertEquals(first.getString("uuid"), callback(10001).getString("uuid"));
	}

	@Test
	public void loginRegistersANewAccountAndLogsInAKnownOne() throws Exception {
		login();
		// The passport server gives the new account u9_800001, and callback 10003 carries the same
		// token as platform.mToken.
		assertEquals("u9_800001", callback(10003).getString("u9gc_user_id"));
		assertEquals(platform.mToken.getToken(), callback(10003).getString("u9gc_user_token"));
		assertTrue(log("ChannelStatistics").contains("regist [u9_800001]"));
		login();
		// The second login finds the known account, so ChannelStatistics records a login rather
		// than a new registration.
		assertTrue(log("ChannelStatistics").contains("login [u9_800001, 0, 2, ]"));
	}

	@Test
	public void loginFailureWithoutNetwork() throws Exception {
		offline();
		platform.u9PfLogin();
		idle();
		// With no network, login fails through callback 10006 instead of reaching the passport
		// server.
		assertEquals("登录失败", callback(10006).getString("msg"));
	}

	@Test
	public void passportErrorIsShownAsAToast() throws Exception {
		// A token the server does not know; the passport's error text is shown as a toast.
		platform.mToken = new JsonUtil().parserJson(new JSONObject("{userId:u1,token:forged,expiry:''}"), Token.class);
		pay();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("token无效", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutOnlyWhileLoggedIn() throws Exception {
		platform.u9PfLogout();
		idle();
		// Logging out while logged out adds no 10008, so the last call is still init's 10001.
		assertTrue(calls.toString(), calls.get(calls.size() - 1).startsWith("10001 "));
		login();
		platform.u9PfLogout();
		idle();
		assertEquals("u9_800001", callback(10008).getString("u9gc_user_id"));
		assertNull(platform.mToken);
	}

	@Test
	public void accountSwitchLogsOutThenLogsIn() throws Exception {
		login();
		calls.clear();
		platform.u9PfAccountSwitch();
		// Exactly two callbacks are expected: the logout (10008) first, then the login (10003).
		waitFor(() -> calls.size() == 2);
		assertTrue(calls.get(0).startsWith("10008 "));
		assertTrue(calls.get(1).startsWith("10003 "));
	}

	@Test
	public void exitAndCancel() throws Exception {
		clickExit(DialogInterface.BUTTON_POSITIVE);
		assertEquals("用户退出游戏", callback(10014).getString("msg"));
		clickExit(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("取消退出游戏", callback(10016).getString("msg"));
	}

	@Test
	public void userCenterIsNotOpen() {
		platform.u9PfUserCenter();
		assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void roleCreateTimeGoesInSecondsAndIsLeftOutForMinusOne() {
		// A fresh SDKParams before the role calls.
		platform.sdkParams = new SDKParams();
		platform.u9PfEnterGameHome(role("-1"));
		assertTrue(log("UCGameSdk").contains("submitRoleData {roleId=r1, roleLevel=3, roleName=Hero, zoneId=s1, zoneName=One}"));
		platform.u9PfRoleLevelUp(role("1500000000123"));
		// Milliseconds become seconds by dropping the last three digits: 1500000000123 gives
		// 1500000000.
		assertTrue(log("UCGameSdk").contains("{roleCTime=1500000000, roleId=r1,"));
	}

	@Test
	public void createRoleIsReportedOnlyWhileLoggedIn() throws Exception {
		// Without a login, nothing reaches ChannelStatistics or UC.
		platform.u9PfCreateRole(role("-1"));
		assertFalse(log("ChannelStatistics").contains("createRole"));
		assertFalse(log("UCGameSdk").contains("submitRoleData"));
		login();
		platform.u9PfCreateRole(role("-1"));
		assertTrue(log("ChannelStatistics").contains("createRole [u9_800001, s1, r1, Hero]"));
		assertTrue(log("UCGameSdk").contains("submitRoleData"));
	}

	@Test
	public void payIsRefusedWhenLoggedOutOrExpired() throws Exception {
		pay();
		assertEquals(EXPIRED, ShadowToast.getTextOfLatestToast());
		login();
		platform.mToken = new JsonUtil().parserJson(new JSONObject("{userId:u9_800001,token:"
				+ platform.mToken.getToken() + ",expiry:" + (System.currentTimeMillis() - 1000) + "}"), Token.class);
		// Clears the first toast, so the assertion below sees only the new one.
		ShadowToast.reset();
		pay();
		assertEquals(EXPIRED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payMakesAnOrderAndHandsItToUcUnpaid() throws Exception {
		login();
		pay();
		waitFor(() -> !ShadowLog.getLogsForTag("SDKEventReceiver--->:onPayUserExit").isEmpty());
		String uc = log("UCGameSdk");
		// The pattern captures callbackInfo, and \1 makes cpOrderId equal it. The amount "6"
		// arrives as 6.00, the accountId is 800001 without the "u9_" prefix, and the sign is 32
		// hex characters.
		assertTrue(uc, Pattern.compile("pay \\{accountId=800001, amount=6.00, callbackInfo=(U9\\d+), cpOrderId=\\1,"
				+ " notifyUrl=https://pay.example.com/uc/notify, serverId=3021, sign=[0-9a-f]{32}, signType=MD5}").matcher(uc).find());
		assertFalse(ShadowLog.getLogsForTag("SDKEventReceiver--->:onCreateOrderSucc").isEmpty());
	}

	@Test
	public void gameUpdateOpensTheUrlOnly() {
		platform.u9PfGameUpdate();
		// Without the property, nothing is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		System.setProperty(ChannelStatistics.UPDATE_URL, "https://example.com/update.apk");
		platform.u9PfGameUpdate();
		// Cleared straight after the call so that later tests start with the property unset.
		System.clearProperty(ChannelStatistics.UPDATE_URL);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/update.apk", view.getDataString());
	}

	@Test
	public void userDefinedParamsComeFromTheManifest() throws Exception {
		assertEquals("20087", platform.getU9PfUserDefinedParams(activity, "ucCpid"));
		// A key that is not UC-specific is read from the manifest's meta-data too.
		assertEquals("uc_pay", platform.getU9PfUserDefinedParams(activity, "u9_channel_recharge_pt"));
	}
}
