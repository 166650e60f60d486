/*
 * Posts a report body as JSON to the crash server and returns the reply.
 */
package com.testin.agent.crash;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

class ReportSender {

	/** Posts the JSON body with its type as a query parameter and returns the reply's body. */
	String send(String url, String body, String type, int timeoutMs) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url + "?type=" + type).openConnection();
		conn.setConnectTimeout(timeoutMs);
		conn.setReadTimeout(timeoutMs);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		conn.getOutputStream().write(body.getBytes("UTF-8"));
		// The "\A" delimiter reads the whole reply as one token; an empty reply gives "". An HTTP
		// error status throws IOException to the caller.
		Scanner reply = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		return reply.hasNext() ? reply.next() : "";
	}
}
