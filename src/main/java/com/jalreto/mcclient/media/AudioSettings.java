package com.jalreto.mcclient.media;

import android.content.Context;

import com.jalreto.mcclient.gui.settings.SettingsStore;

/**
 * The stored audio settings.
 */
public final class AudioSettings {

	/**
	 * Stores the mic volume, 0 for -4 to 13 for 9.
	 */
	public static void setMicVolume(Context context, int volume) {
		SettingsStore.setInt(context, SettingsStore.PREFS, "mic_volume", volume);
	}
}
