/*
 * Builds objects from JSON by reflection, matching the JSON keys to the type's own field names.
 */
package com.obreno.platform.tools.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class JsonUtil {
	/** Fills a new T's fields from the JSON keys of the same names; other keys are ignored. */
	public <T> T parserJson(JSONObject json, Class<T> type) throws JSONException {
		try {
			// The type needs a no-argument constructor.
			T object = type.getDeclaredConstructor().newInstance();
			for (Field field : type.getDeclaredFields()) {
				if (json.has(field.getName())) {
					// Needed because the fields are private, as in Token.
					field.setAccessible(true);
					// Every value is read with getString, so each matched field must be able to
					// hold a String.
					field.set(object, json.getString(field.getName()));
				}
			}
			return object;
		} catch (ReflectiveOperationException e) {
			// Reflection failures reach the caller as JSONException, the only exception this
			// method declares.
			throw new JSONException(e.toString());
		}
	}
}
