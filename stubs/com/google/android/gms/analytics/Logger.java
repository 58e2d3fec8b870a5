/*
 * Stand-in for the Logger of Google's analytics service, which no package registry here serves.
 * This stand-in logs every hit whatever the level.
 */
package com.google.android.gms.analytics;

public class Logger {

	public void setLogLevel(int level) {
	}

	public static class LogLevel {
		public static final int VERBOSE = 0;
	}
}
