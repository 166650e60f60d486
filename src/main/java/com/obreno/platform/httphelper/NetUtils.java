/*
 * Form-encodes values as UTF-8 and keeps one random UUID per install in private SharedPreferences.
 */
package com.obreno.platform.httphelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class NetUtils {

	public static String encodeUtf8(String value) throws UnsupportedEncodingException {
		// URLEncoder form-encodes, so a space becomes "+" and "&" becomes "%26".
		return URLEncoder.encode(value, "UTF-8");
	}

	/** A UUID made once for the device and kept in its preferences. */
	public static class DeviceUuidFactory {
		private static final String KEY = "device_uuid";
		private final SharedPreferences prefs;

		public DeviceUuidFactory(Context context) {
			// The preferences file is named after the same key that is stored inside it.
			prefs = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		}

		public UUID getDeviceUuid() {
			String uuid = prefs.getString(KEY, null);
			if (uuid == null) {
				uuid = UUID.randomUUID().toString();
				// commit() writes synchronously, so later reads see this UUID; U9PlatformTest
				// expects two inits to report the same uuid.
				prefs.edit().putString(KEY, uuid).commit();
			}
			return UUID.fromString(uuid);
		}
	}
}
