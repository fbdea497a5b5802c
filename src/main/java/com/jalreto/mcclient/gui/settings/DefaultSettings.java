package com.jalreto.mcclient.gui.settings;

/**
 * The values that a reset restores where it does not restore an empty or fixed value.
 */
final class DefaultSettings {

	/**
	 * Dual mode: calls go over VoIP or the cellular network.
	 */
	static int getOperationMode() {
		return 1;
	}

	/**
	 * The stored mic volume of 0 dB; stored volumes run from 0 for -4 to 13 for 9.
	 */
	static int getMicVolume() {
		return 4;
	}

	static boolean isSimSwitchActive() {
		return false;
	}
}
