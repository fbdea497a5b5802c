/*
 * Stand-in for the connection to the presence server, which can't be had here: restart() reads the
 * stored presence settings again and connects to nothing.
 */
package com.jalreto.mcclient.presence;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalreto.mcclient.gui.settings.SettingsStore;
import com.jalreto.mcclient.service.ServiceLog;

public final class PresenceManager {

	private static PresenceManager instance;

	private final Context context;

	private PresenceManager(Context context) {
		this.context = context;
	}

	public static synchronized PresenceManager getInstance(Context context) {
		if (instance == null) {
			instance = new PresenceManager(context);
		}
		return instance;
	}

	public void restart() {
		SharedPreferences settings = context.getSharedPreferences(SettingsStore.PREFS, Context.MODE_PRIVATE);
		ServiceLog.info("PresenceManager", "presence " + (settings.getBoolean("presence_enabled", false) ? "on" : "off")
				+ ", server " + settings.getString("presence_server", ""));
	}
}
