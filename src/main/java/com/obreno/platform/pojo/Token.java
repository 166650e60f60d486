/*
 * A passport login result whose fields are filled by JsonUtil.parserJson from the JSON keys
 * userId, token and expiry.
 */
package com.obreno.platform.pojo;

public class Token {
	private String userId;
	private String token;
	/**
	 * Text; U9PlatformTest sets it to a time in milliseconds and expects a past time to refuse
	 * payment.
	 */
	private String expiry;

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getExpiry() {
		return expiry;
	}
}
