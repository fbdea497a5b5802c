package com.jalreto.mcclient.contacts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Contact names cached by number, from the phone book and presence.
 */
public final class ContactCache {

	private static final Map<String, String> CONTACTS = new ConcurrentHashMap<>();

	public static void clear() {
		CONTACTS.clear();
	}
}
