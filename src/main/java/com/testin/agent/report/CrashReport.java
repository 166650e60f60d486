/*
 * One crash or exception report, fixed once it is built, which CrashUtils builds and turns into
 * JSON.
 */
package com.testin.agent.report;

import java.util.Map;

public class CrashReport {
	/**
	 * 10 for a crash and 11 for an exception, per CrashUtils.createReport.
	 */
	private final int type;
	private final int errorCode;
	private final String tag;
	private final String message;
	private final String extra;
	/**
	 * Milliseconds, taken from ThrowableUtils.time when the report is built.
	 */
	private final long time;
	/**
	 * Stored by reference, as are app's entries; the constructor does not copy the maps.
	 */
	private final Map<String, String> device;
	private final Map<String, String> app;

	public CrashReport(int type, int errorCode, String tag, String message, String extra, long time,
			Map<String, String> device, Map<String, String> app) {
		this.type = type;
		this.errorCode = errorCode;
		this.tag = tag;
		this.message = message;
		this.extra = extra;
		this.time = time;
		this.device = device;
		this.app = app;
	}

	public int getType() {
		return type;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getTag() {
		return tag;
	}

	public String getMessage() {
		return message;
	}

	public String getExtra() {
		return extra;
	}

	public long getTime() {
		return time;
	}

	public Map<String, String> getDevice() {
		return device;
	}

	public Map<String, String> getApp() {
		return app;
	}
}
