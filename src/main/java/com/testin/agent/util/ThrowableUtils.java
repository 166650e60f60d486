/*
 * Holds the time stamp that later reports carry and renders stack traces as text.
 */
package com.testin.agent.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtils {
	/** The time that the next report carries. */
	static long time = System.currentTimeMillis();

	/** null means now. */
	public static void updateTime(Long when) {
		// Unboxing is needed for a non-null Long, so the null case is checked first.
		time = when == null ? System.currentTimeMillis() : when;
	}

	public static String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		// printStackTrace includes every cause and suppressed exception, so the text is the full
		// chain.
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
