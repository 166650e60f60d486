/*
 * The channel for the platform's results: a numeric code plus a JSON text, such as 10003 with the
 * logged-in user.
 */
package com.obreno.platform.callback;

public interface U9PfCallback {
	void onCallback(int code, String json);
}
