package com.jalreto.stack.gov.nist.a;

/**
 * The stack's debug switch: debug lines are logged only while {@link #a} is set.
 */
public final class c {

	public static boolean a;
}
