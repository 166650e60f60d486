// Stand-in for the push service: a click on a notification.
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private final long actionType;
	private final String title;
	private final String content;

	XGPushClickedResult(long actionType, String title, String content) {
		this.actionType = actionType;
		this.title = title;
		this.content = content;
	}

	public long getActionType() {
		return actionType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
