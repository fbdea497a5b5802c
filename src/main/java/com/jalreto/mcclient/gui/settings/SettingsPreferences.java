package com.jalreto.mcclient.gui.settings;

import android.content.Context;

/**
 * Settings that the settings screens keep about themselves.
 */
final class SettingsPreferences {

	/**
	 * Stores the time of the last OTA download, in milliseconds as a decimal string.
	 */
	static void setLastOtaDownload(Context context, String time) {
		SettingsStore.setString(context, SettingsStore.PREFS, "last_ota_download", time);
	}
}
