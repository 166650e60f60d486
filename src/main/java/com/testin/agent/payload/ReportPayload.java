/*
 * Wraps a report batch as a JSON object with two keys, action and content.
 */
package com.testin.agent.payload;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReportPayload {
	private String action;
	private Object content;

	public void setAction(String action) {
		this.action = action;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public JSONObject toJson() {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("action", action);
		// content is placed as it is; ReportCache passes a JSONArray of saved reports.
		json.put("content", content);
		return new JSONObject(json);
	}
}
