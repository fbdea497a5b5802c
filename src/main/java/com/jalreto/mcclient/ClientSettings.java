package com.jalreto.mcclient;

import android.content.Context;

import com.jalreto.mcclient.gui.settings.SettingsStore;
import com.jalreto.util.Util;

/**
 * The stored settings that the media path reads.
 */
public final class ClientSettings {

	/**
	 * Whether acoustic echo cancellation is on; it is unless the setting turns it off.
	 */
	public static boolean isAecEnabled() {
		return Util.getCurrentContext().getSharedPreferences(SettingsStore.PREFS, Context.MODE_PRIVATE).getBoolean("aec_enabled", true);
	}
}
