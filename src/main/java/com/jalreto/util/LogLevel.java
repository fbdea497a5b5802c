package com.jalreto.util;

/**
 * Severity of a log line; the ordinal is the numeric level that {@code log(int, String)} takes,
 * 0 debug to 3 error.
 */
public enum LogLevel {
	DEBUG, INFO, WARN, ERROR
}
