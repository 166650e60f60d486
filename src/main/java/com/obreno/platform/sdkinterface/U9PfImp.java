/*
 * The operations that a channel platform performs for the game: activity and application lifecycle
 * hooks, plus the u9Pf calls. U9PlatformTest shows onCreate, then u9PfInit, before login, role
 * reports, pay and the rest. Results go to the callback given to u9PfInit.
 */
package com.obreno.platform.sdkinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obreno.platform.callback.U9PfCallback;

import java.util.Map;

public interface U9PfImp {
	void onCreate(Activity ac);

	void u9PfInit(Activity ac, Map<String, String> params, U9PfCallback u9PlatformCallback);

	void u9PfLogin();

	void u9PfLogout();

	void u9PfUserCenter();

	void u9PfAccountSwitch();

	void u9PfExitGame();

	void u9PfRealNameRegister();

	void u9PfAntiAddictionQuery();

	/**
	 * The role maps carry role_id, role_name, role_level, role_create_time, server_id and
	 * server_name, all as text.
	 */
	void u9PfEnterGameHome(Map<String, String> params);

	void u9PfCreateRole(Map<String, String> params);

	void u9PfRoleLevelUp(Map<String, String> params);

	void u9PfPay(Map<String, String> params);

	void u9PfGameUpdate();

	/**
	 * U9PlatformTest expects this to return a manifest meta-data value by key, such as "20087" for
	 * "ucCpid".
	 */
	String getU9PfUserDefinedParams(Activity ac, String key) throws PackageManager.NameNotFoundException;

	void u9PfBindPhone();

	void onResume();

	void onPause();

	void onStop();

	void onRestart();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);

	void onApplicationCreate(Context applicationContext);
}
