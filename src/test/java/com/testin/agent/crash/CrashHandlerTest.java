/*
 * Runs CrashHandler against a loopback CrashServer and checks what reaches the server, the
 * ReportCache and the previous default handler. setUp points the server property at the server,
 * resets reportDone, clears the cache's pending report and empties the server's list, so each test
 * sees only its own requests. Crashes are raised on a short-lived thread, and caught reports go
 * through reportAsync and are awaited on reportDone.
 */
package com.testin.agent.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Waits.waitFor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.payload.ReportPayload;
import com.testin.agent.report.ReportCache;
import com.testin.agent.util.CrashUtils;
import com.testin.agent.util.NetworkUtils;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import servers.CrashServer;
import servers.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	/** What Android's own default handler, the one that ends the process, was handed. */
	private static final List<Throwable> handedOn = new CopyOnWriteArrayList<Throwable>();
	private static CrashServer server;
	private CrashHandler handler;
	private ReportCache cache;

	@BeforeClass
	public static void beforeTheAppStarts() throws Exception {
		// This is set before the application starts, so it is the default in place when the
		// handler is installed; the crash test expects crashes to end up here after they are
		// reported.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		server = new CrashServer();
	}

	@Before
	public void setUp() {
		System.setProperty(NetworkUtils.SERVER_PROPERTY, server.url());
		handler = CrashHandler.getInstance(RuntimeEnvironment.getApplication());
		handler.reportDone = false;
		cache = new ReportCache(handler.context);
		// A report left pending by an earlier test is marked submitted, so it does not join this
		// test's sends.
		if (cache.loadPending() != null) {
			cache.markSubmitted(-1);
		}
		server.received.clear();
	}

	private static void crash(String message) throws InterruptedException {
		Thread thread = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		thread.start();
		// The uncaught handler runs on the dying thread before it ends, so after join the crash
		// has been handled, and the tests read server.received without waiting.
		thread.join();
	}

	private void network(NetworkInfo info) {
		shadowOf((ConnectivityManager) handler.context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(info);
	}

	private String pending() {
		ReportPayload payload = cache.loadPending();
		// An empty string when nothing is pending lets the contains() checks fail plainly instead
		// of throwing.
		return payload == null ? "" : payload.toJson().toString();
	}

	@Test
	public void appStartSetsTheHandler() {
		assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
		assertEquals("attachBaseContext", ShadowLog.getLogsForTag("U9PlatformApplication").get(0).msg);
		assertEquals("onCreate", ShadowLog.getLogsForTag("U9PlatformApplication").get(1).msg);
	}

	@Test
	public void crashGoesWithTheSavedBatchThenOnToTheDefaultHandler() throws Exception {
		CrashUtils.saveReport(handler.context, CrashUtils.createReport(handler.context, 0, 10, "", "earlier crash", ""));
		crash("boom");
		String sent = server.received.get(0);
		// One request carries both reports: the query is type=submore and the body is a JSON array
		// of submit actions, the first of type 10, holding both the new crash and the saved one.
		assertTrue(sent, sent.startsWith("type=submore [{\"action\":\"submit\",\"content\":{\"type\":10,"));
		assertTrue(sent, sent.contains("boom") && sent.contains("earlier crash"));
		assertEquals("boom", handedOn.get(handedOn.size() - 1).getMessage());
		assertNull(cache.loadPending());
	}

	@Test
	public void crashWithoutNetworkIsSavedAndGoesWithTheNextReport() throws Exception {
		NetworkInfo connected = ((ConnectivityManager) handler.context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// With no active network, nothing reaches the server and the crash must be found in the
		// cache.
		network(null);
		crash("offline boom");
		assertTrue(server.received.isEmpty());
		assertTrue(pending().contains("offline boom"));
		network(connected);
		// Reset just before reportAsync so that the wait ends on this report's completion.
		handler.reportDone = false;
		handler.reportAsync(3, "caught by the game", "level 2");
		waitFor(() -> handler.reportDone);
		String sent = server.received.get(0);
		// The caught report goes as an exception action of type 11 with ec 3, and the saved
		// offline crash travels in the same request.
		assertTrue(sent, sent.contains("{\"action\":\"exception\",\"content\":{\"type\":11,\"ec\":3,"));
		assertTrue(sent, sent.contains("caught by the game") && sent.contains("offline boom"));
	}

	@Test
	public void agentFailureIsSentAsSdkcatch() {
		CrashHandler.reportException(new Exception("agent broke"));
		String sent = server.received.get(0);
		// reportException sends on the caller's thread with no wait, under type sdkcatch, with et
		// starting with the exception's toString.
		assertTrue(sent, sent.startsWith("type=sdkcatch {\"et\":\"java.lang.Exception: agent broke"));
	}

	@Test
	public void refusedEmptyOrFailedSendsKeepTheReport() throws Exception {
		String[] reply = new String[1];
		LoopbackServer refusing = new LoopbackServer("/cpi/crash") {
			@Override
			protected String answer(URI uri, String body) {
				return reply[0];
			}
		};
		// Three failed sends: the server answers {"en":7}, the server answers an empty body, and
		// the base URL has /missing in front of /cpi/crash, which the server's context does not
		// match, so its HTTP server replies 404.
		String[][] cases = {{refusing.url(), "{\"en\":7}"}, {refusing.url(), ""}, {refusing.url() + "/missing", ""}};
		for (int i = 0; i < cases.length; i++) {
			System.setProperty(NetworkUtils.SERVER_PROPERTY, cases[i][0]);
			reply[0] = cases[i][1];
			handler.reportDone = false;
			handler.reportAsync(1, "kept " + i, "");
			waitFor(() -> handler.reportDone);
		}
		String pending = pending();
		// Each failed report stays pending and later ones join it, so all three messages end up in
		// the one pending report.
		assertTrue(pending, pending.contains("kept 0") && pending.contains("kept 1") && pending.contains("kept 2"));
	}
}
