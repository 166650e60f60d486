package com.obreno.channel.start;

import android.app.Application;
import android.content.Context;

import com.obreno.platform.tools.U9PfLog;
import com.testin.agent.crash.CrashHandler;

/**
 * Calls the superclass in both lifecycle methods and adds a log line to each; onCreate also sets the
 * crash agent as the default uncaught-exception handler.
 */
public class U9PlatformApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		U9PfLog.log("U9PlatformApplication", "attachBaseContext");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		U9PfLog.log("U9PlatformApplication", "onCreate");
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(this));
	}
}
