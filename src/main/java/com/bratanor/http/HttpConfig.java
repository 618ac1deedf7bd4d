package com.bratanor.http;

/** Connect and read timeout of every SDK request, in milliseconds. */
public class HttpConfig {
	private static volatile int timeout = 5000;

	public static void setTimeout(int millis) {
		if (millis > 0) {
			timeout = millis;
		}
	}

	public static int getTimeout() {
		return timeout;
	}
}
