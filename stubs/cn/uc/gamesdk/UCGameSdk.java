// Stand-in for the UC game SDK, a sign-in and billing service: local sign-in, and pay answers unpaid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class UCGameSdk {
	/** The UC account that signs in; a sid is this account, a dot and a counter. */
	private static final String ACCOUNT = "800001";
	private static final String TAG = "UCGameSdk";
	private static UCGameSdk sdk;
	private final Set<SDKEventReceiver> receivers = new CopyOnWriteArraySet<SDKEventReceiver>();
	private boolean inited;
	private String sid;
	private int logins;

	public static UCGameSdk defaultSdk() {
		if (sdk == null) {
			sdk = new UCGameSdk();
		}
		return sdk;
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		Log.i(TAG, "initSdk " + params);
		inited = params.get("gameParams") != null;
		post(inited ? 1 : 2, "gameParams is missing");
	}

	public void login(Activity activity, String unused) throws AliLackActivityException, AliNotInitException {
		check(activity);
		NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			// The sid is built here from the fixed account and a counter, with no sign-in screen
			// and no server check; the UC SDK instead has the player sign in through its own
			// screens before it reports a login.
			sid = ACCOUNT + "." + (++logins);
			post(4, sid);
		} else {
			post(5, "network is not connected");
		}
	}

	public void logout(Activity activity, String unused) throws AliLackActivityException, AliNotInitException {
		check(activity);
		post(sid != null ? 13 : 14, null);
		sid = null;
	}

	public void exit(Activity activity, String unused) throws AliLackActivityException, AliNotInitException {
		check(activity);
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", (dialog, which) -> post(15, null))
				.setNegativeButton("取消", (dialog, which) -> post(16, null)).show();
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		require(params, "callbackInfo", "serverId", "amount", "notifyUrl", "cpOrderId", "accountId", "signType", "sign");
		Log.i(TAG, "pay " + params);
		// No payment screen is shown: the order is made at once from cpOrderId and amount, with
		// pay way 0, and both events are posted right away, where the UC SDK shows its own payment
		// screens first.
		OrderInfo order = new OrderInfo("uc" + params.get("cpOrderId"), Float.parseFloat((String) params.get("amount")), 0);
		post(7, order);
		post(8, order);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		require(params, "roleId", "roleName", "roleLevel", "zoneId", "zoneName");
		Log.i(TAG, "submitRoleData " + params);
	}

	public void registeSDKEventReceiver(SDKEventReceiver receiver) {
		if (receiver != null) {
			receivers.add(receiver);
		}
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (!inited) {
			throw new AliNotInitException();
		}
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}

	private static void require(SDKParams params, String... keys) {
		for (String key : keys) {
			if (params.get(key) == null) {
				throw new IllegalArgumentException(key + " is missing");
			}
		}
	}

	/** Delivers the event on the main thread to each receiver's @Subscribe methods for it. */
	private void post(final int event, final Object arg) {
		new Handler(Looper.getMainLooper()).post(() -> {
			for (SDKEventReceiver receiver : receivers) {
				for (Method method : receiver.getClass().getDeclaredMethods()) {
					Subscribe subscribe = method.getAnnotation(Subscribe.class);
					if (subscribe != null && subscribe.event() == event) {
						try {
							method.setAccessible(true);
							method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[] {arg});
						} catch (ReflectiveOperationException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
		});
	}
}
