/*
 * Reads the application's manifest meta-data. Both public calls go through metaData(), which uses
 * an empty Bundle when the manifest has none, so a bare manifest gives an empty map or null
 * instead of failing.
 */
package com.obreno.channel.params;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class MetaDataTool {

	/** Every application meta-data entry of the manifest, each value as a string. */
	public static Map<String, String> getAllNeedMetaData(Context context) throws PackageManager.NameNotFoundException {
		Bundle metaData = metaData(context);
		Map<String, String> all = new HashMap<String, String>();
		for (String key : metaData.keySet()) {
			// String.valueOf turns typed values, such as numbers or booleans, into their text
			// form.
			all.put(key, String.valueOf(metaData.get(key)));
		}
		return all;
	}

	public static String getMetaDataByKey(Context context, String key) throws PackageManager.NameNotFoundException {
		Object value = metaData(context).get(key);
		// A key that is missing gives null rather than the text "null".
		return value == null ? null : String.valueOf(value);
	}

	private static Bundle metaData(Context context) throws PackageManager.NameNotFoundException {
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		return info.metaData == null ? new Bundle() : info.metaData;
	}
}
