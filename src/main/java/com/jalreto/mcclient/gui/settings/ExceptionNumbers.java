package com.jalreto.mcclient.gui.settings;

import com.jalreto.util.Util;

/**
 * The numbers that are always dialled over the cellular network, never over VoIP.
 */
final class ExceptionNumbers {

	/**
	 * Stores the list of exception numbers as the OTA server gives it; empty clears it.
	 */
	static void setNumbers(String numbers) {
		SettingsStore.setString(Util.getCurrentContext(), SettingsStore.PREFS, "exception_numbers", numbers);
	}
}
