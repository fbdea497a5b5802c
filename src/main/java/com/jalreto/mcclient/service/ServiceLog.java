package com.jalreto.mcclient.service;

import android.util.Log;

import com.jalreto.util.LogLevel;

/**
 * The client's one logger, over android.util.Log. The log level says how much is written: 0 warnings
 * and errors, 1 also info, 2 also debug.
 */
public final class ServiceLog {

	private static volatile int logLevel = 1;

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static void log(String tag, String message, LogLevel level) {
		if (level.ordinal() >= 2 - logLevel) {
			Log.println(Log.DEBUG + level.ordinal(), tag, message);
		}
	}

	public static void debug(String tag, String message) {
		log(tag, message, LogLevel.DEBUG);
	}

	public static void info(String tag, String message) {
		log(tag, message, LogLevel.INFO);
	}

	public static void warn(String tag, String message) {
		log(tag, message, LogLevel.WARN);
	}

	/**
	 * Logs with a numeric level, 0 debug to 3 error, as the media classes do.
	 */
	public void log(int level, String message) {
		log("MCClient", message, LogLevel.values()[level]);
	}
}
