/*
 * Builds crash reports with the device model, the OS release and the app's package and version,
 * turns them into JSON and saves them through ReportCache. The report time comes from
 * ThrowableUtils, so the time a report carries is whatever updateTime set last, not the moment
 * createReport runs.
 */
package com.testin.agent.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.testin.agent.report.CrashReport;
import com.testin.agent.report.ReportCache;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashUtils {

	/** A report of the given type (10 crash, 11 exception) at the time that ThrowableUtils holds. */
	public static CrashReport createReport(Context context, int errorCode, int type, String tag, String message,
			String extra) {
		Map<String, String> device = new LinkedHashMap<String, String>();
		device.put("model", Build.MODEL);
		device.put("os", Build.VERSION.RELEASE);
		Map<String, String> app = new LinkedHashMap<String, String>();
		app.put("package", context.getPackageName());
		try {
			// If the package cannot be found, the version is "" instead of failing.
			app.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			app.put("version", "");
		}
		// Uses ThrowableUtils.time rather than the current time.
		return new CrashReport(type, errorCode, tag, message, extra, ThrowableUtils.time, device, app);
	}

	public static JSONObject buildCrashContent(CrashReport report) {
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		// Short keys: ec is the error code and msg is the message. The device and app maps become
		// nested JSON objects.
		content.put("type", report.getType());
		content.put("ec", report.getErrorCode());
		content.put("tag", report.getTag());
		content.put("msg", report.getMessage());
		content.put("extra", report.getExtra());
		content.put("time", report.getTime());
		content.put("device", report.getDevice());
		content.put("app", report.getApp());
		return new JSONObject(content);
	}

	/**
	 * Exception reports use the same JSON shape as crash reports.
	 */
	public static JSONObject buildExceptionContent(CrashReport report) {
		return buildCrashContent(report);
	}

	public static void saveReport(Context context, CrashReport report) {
		// Each call opens a new ReportCache, and the row starts in state 0.
		new ReportCache(context).save(buildCrashContent(report).toString());
	}
}
