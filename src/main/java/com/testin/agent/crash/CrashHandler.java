/*
 * Catches uncaught exceptions and reports each crash before the process ends. The single instance
 * remembers the previous default handler. uncaughtException calls reportSync, which starts a
 * ReportThread and polls reportDone until that thread sets it. submitCrash posts the new report
 * together with at most one cached pending report. It saves the report through CrashUtils whenever
 * sending is impossible or fails.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.report.CrashReport;
import com.testin.agent.report.ReportCache;
import com.testin.agent.base.AgentLog;
import com.testin.agent.payload.ReportPayload;
import com.testin.agent.util.CrashUtils;
import com.testin.agent.util.DeviceUtils;
import com.testin.agent.util.NetworkUtils;
import com.testin.agent.util.ThrowableUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	Context context;
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * The report thread sets this once submitting or saving ends. It is volatile so the polling
	 * loop in reportSync sees a write made by another thread.
	 */
	volatile boolean reportDone = false;
	boolean exceptionReported = false;
	private ReportSender reporter;

	private CrashHandler(Context context) {
		this.context = context;
		init();
	}

	/**
	 * 获取CrashHandler实例,单例模式
	 */
	public static CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}

	private void init() {
		if (reporter == null) {
			reporter = new ReportSender();
		}
		// This is read during construction, before the caller installs this handler. It therefore
		// holds the earlier handler that uncaughtException passes the crash on to.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
	}

	void submitCrash(CrashReport report) {
		ReportPayload payload = new ReportPayload();
		ReportCache cachedb = new ReportCache(context);
		ReportPayload more = cachedb.loadPending();

		// When offline, the report is only saved and reportDone is set here, because this return
		// comes before the try block and its finally.
		if (!NetworkUtils.isNetworkAvailable(context)) {
		  CrashUtils.saveReport(context, report);
			AgentLog.info("TesetinCrashHandler",
					"Current network is disconnected or disabled");
			reportDone = true;
			return;
		} else {
			// Type 10 is the crash type that ReportThread creates, and 11 builds an exception
			// payload. Any other type leaves the action and content unset.
			switch (report.getType()) {
			case 10:
			  payload.setAction("submit");
			  payload.setContent(CrashUtils.buildCrashContent(report));
				break;
			case 11:
        payload.setAction("exception");
        payload.setContent(CrashUtils.buildExceptionContent(report));
				break;
			default:
				break;
			}

		}
		JSONArray jsonarray = new JSONArray();
		jsonarray.put(payload.toJson());
		if (more != null) {
			jsonarray.put(more.toJson());
		}

		try {
			ThrowableUtils.updateTime(null);
			int timeout = DeviceUtils.getTimeout(context);
			String result = reporter.send(NetworkUtils.buildUrl("/cpi/crash"),
					jsonarray.toString(), "submore", timeout);

			// An empty reply counts as a failure, so the report is saved. The finally block still
			// sets reportDone.
			if (TextUtils.isEmpty(result)) {
        CrashUtils.saveReport(context, report);
				return;
			}

			JSONObject obj = new JSONObject(result);
			int en = obj.getInt("en");
			// A code of 0 means accepted, and the pending batch is marked submitted. Any other
			// code saves the new report and marks the pending batch failed.
			switch (en) {
			case 0:
				if (more != null) {
					cachedb.markSubmitted(-1);
				}
				break;
			default:
        CrashUtils.saveReport(context, report);
				if (more != null) {
					cachedb.markFailed(-1);
				}
				break;
			}
		} catch (Exception e) {
      CrashUtils.saveReport(context, report);
			reportException(e);
		} finally {
			reportDone = true;
		}
	}

	public static void reportException(Exception e) {
		try {
			JSONObject object = new JSONObject();
			object.put("et", ThrowableUtils.getStackTrace(e));
			String errorJson = object.toString();
			new ReportSender().send(
					NetworkUtils.buildUrl("/cpi/crash"), errorJson,
					"sdkcatch", 30000);
		} catch (Exception e1) {
			AgentLog.error("TesetinCrashHandler", "Exception: " + e1.toString());
		}
	}

	public void reportSync(int errorCode, String message, String extra) {
		if (this.context == null) {
		  reportException(new Exception("mContext is null"));
			return;
		}

		ThrowableUtils.updateTime(null);
		ReportThread reportthread = new ReportThread(this, errorCode, message, extra);
		reportthread.start();

		// wait until the report thread has finished
		while (!reportDone) {
			try {
				Thread.sleep(1);
			} catch (Exception e) {
			  reportException(e);
			}
		}
	}

	public void reportAsync(int errorCode, String message, String extra) {
		if (this.context == null) {
		  return;
		}
		if (exceptionReported) {
			AgentLog.error("TesetinCrashHandler", "Exception info is reported");
			return;
		}

		ThrowableUtils.updateTime(null);
		ExceptionThread report = new ExceptionThread(this, errorCode, message, extra);
		report.start();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// If a crash comes after a report has already finished, reporting is skipped and the
		// process is killed directly.
		if (reportDone) {
			AgentLog.error("TesetinCrashHandler", "Crash info is reported");
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
		  reportSync(0, ThrowableUtils.getStackTrace(ex),"");
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
