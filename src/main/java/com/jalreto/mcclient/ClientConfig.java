package com.jalreto.mcclient;

import com.jalreto.mcclient.gui.settings.SettingsStore;
import com.jalreto.util.Util;

/**
 * The client's provisioned accounts.
 */
public final class ClientConfig {

	/**
	 * The stored presence account; empty when none.
	 */
	public static String getPresenceAccount() {
		return Util.getCurrentContext().getSharedPreferences(SettingsStore.PREFS, 0).getString("presence_account", "");
	}
}
