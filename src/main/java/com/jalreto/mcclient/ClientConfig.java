package com.jalreto.mcclient;

import android.content.Context;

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
		return Util.getCurrentContext().getSharedPreferences(SettingsStore.PREFS, Context.MODE_PRIVATE).getString("presence_account", "");
	}
}
