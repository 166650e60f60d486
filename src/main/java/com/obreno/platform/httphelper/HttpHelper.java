/*
 * Posts form-encoded requests to the passport server on a new thread and hands each reply to its
 * callback on the main looper. u9PassportInit must run first, because the url it stores is the
 * base of every request path. The bridging and recharge calls build the two kinds of body and
 * share post().
 */
package com.obreno.platform.httphelper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

/**
 * Talks to the U9 passport server. Requests run off the main thread; each reply's body, or a
 * non-zero code with a message when the request fails, reaches the callback on the main thread.
 */
public class HttpHelper {
	/** The init params that give the passport server's address and its test flag ("1"). */
	public static final String PASSPORT_URL = "u9_passport_url";
	public static final String PASSPORT_TEST = "u9_passport_test";

	/**
	 * Made lazily on the first getInstance and then shared, so the url set by init stays in place
	 * for later requests.
	 */
	private static HttpHelper instance;
	/**
	 * Null until u9PassportInit runs; post() prepends it to "/bridging" or "/recharge".
	 */
	private String passportUrl;
	private boolean passportTest;

	public interface U9PassportHttpCallback {
		void onCallBack(String body);
	}

	public static HttpHelper getInstance() {
		if (instance == null) {
			instance = new HttpHelper();
		}
		return instance;
	}

	public void u9PassportInit(Context context, Map<String, String> params) {
		passportUrl = params.get(PASSPORT_URL);
		passportTest = "1".equals(params.get(PASSPORT_TEST));
	}

	public boolean isU9PassportTest() {
		return passportTest;
	}

	/** The params' values come URL-encoded already. */
	public void u9PassportBridging(String bridging, String channelId, Map<String, String> params,
			U9PassportHttpCallback callback) throws UnsupportedEncodingException {
		// Only these two values are encoded here. For example, bridging "a b" and channel "uc"
		// start the body as bridging=a+b&channel_id=uc, and then each param is appended as it was
		// given.
		StringBuilder body = new StringBuilder("bridging=" + NetUtils.encodeUtf8(bridging)
				+ "&channel_id=" + NetUtils.encodeUtf8(channelId));
		for (Map.Entry<String, String> param : params.entrySet()) {
			body.append('&').append(param.getKey()).append('=').append(param.getValue());
		}
		post("/bridging", body.toString(), callback);
	}

	public void u9PassportRecharge(String token, String p, String userId, String amount, String virtualQuantity,
			String pt, String productId, String productName, String serverId, String extra, String remark,
			String currency, String test, String rate, U9PassportHttpCallback callback)
			throws UnsupportedEncodingException {
		// names and values are parallel arrays, so a field's name and its value share the same
		// index; a new field must be added to both at that index.
		String[] names = {"token", "p", "user_id", "amount", "virtual_quantity", "pt", "product_id",
				"product_name", "server_id", "extra", "remark", "currency", "test", "rate"};
		String[] values = {token, p, userId, amount, virtualQuantity, pt, productId, productName, serverId,
				extra, remark, currency, test, rate};
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			// Null fields are left out entirely. For example, token "t", p null and user id "u"
			// give token=t&user_id=u.
			if (values[i] != null) {
				// The '&' goes only before fields after the first, so the body never starts with
				// '&'.
				body.append(body.length() == 0 ? "" : "&").append(names[i]).append('=')
						.append(NetUtils.encodeUtf8(values[i]));
			}
		}
		post("/recharge", body.toString(), callback);
	}

	private void post(final String path, final String body, final U9PassportHttpCallback callback) {
		// Every request gets a new thread, so the callers never wait on the network.
		new Thread(() -> {
			String reply;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(passportUrl + path).openConnection();
				// Connecting and reading each allow 15 seconds; a timeout is an IOException and so
				// takes the failure path below.
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// Writing the body and then asking for the input stream sends the request; an HTTP
				// error status makes getInputStream throw IOException.
				conn.getOutputStream().write(body.getBytes("UTF-8"));
				// The "\A" delimiter makes the whole body one token; an empty body gives "".
				Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
				reply = scanner.hasNext() ? scanner.next() : "";
			} catch (IOException e) {
				// A failure still reaches the callback, as JSON with code -1; JSONObject.quote
				// escapes the exception message so the JSON stays valid.
				reply = "{\"code\":-1,\"message\":" + JSONObject.quote("网络请求失败：" + e.getMessage()) + "}";
			}
			final String result = reply;
			// The callback always runs on the main looper, never on the request thread.
			new Handler(Looper.getMainLooper()).post(() -> callback.onCallBack(result));
		}).start();
	}
}
