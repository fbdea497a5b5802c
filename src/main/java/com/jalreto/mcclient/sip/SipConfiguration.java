/*
 * Keeps the SIP username, domain and port in one shared instance, filled from PREFS only when
 * reload is called, so they are empty strings until the first reload and stay behind stored
 * changes until the next one.
 */
package com.jalreto.mcclient.sip;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalreto.mcclient.gui.settings.SettingsStore;
import com.jalreto.mcclient.service.ServiceLog;
import com.jalreto.util.Util;

/**
 * The SIP account that the client registers with, as stored.
 */
public final class SipConfiguration {

	private static final SipConfiguration INSTANCE = new SipConfiguration();

	private String username = "";
	private String domain = "";
	private String port = "";

	public static SipConfiguration getInstance() {
		return INSTANCE;
	}

	/**
	 * Reads the stored SIP settings again.
	 */
	public synchronized void reload() {
		SharedPreferences settings = Util.getCurrentContext().getSharedPreferences(SettingsStore.PREFS, Context.MODE_PRIVATE);
		username = settings.getString("sip_username", "");
		domain = settings.getString("sip_domain", "");
		port = settings.getString("sip_port", "");
		// The line is logged at info level, so with ServiceLog's default level of 1 it is written.
		ServiceLog.info("SipConfiguration", "SIP account " + username + "@" + domain + ":" + port);
	}
}
