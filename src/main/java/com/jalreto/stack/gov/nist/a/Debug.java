package com.jalreto.stack.gov.nist.a;

/**
 * The stack's debug switch: debug lines are logged only while {@link #enabled} is set.
 */
public final class Debug {

	public static boolean enabled;
}
