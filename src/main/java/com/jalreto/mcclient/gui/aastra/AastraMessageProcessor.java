package com.jalreto.mcclient.gui.aastra;

import android.content.Context;

import com.jalreto.mcclient.gui.settings.SettingsStore;
import com.jalreto.mcclient.service.ServiceLog;

/**
 * Applies the configuration and licensing messages of an Aastra PBX.
 */
public final class AastraMessageProcessor {

	private final Context context;

	public AastraMessageProcessor(Context context) {
		this.context = context;
	}

	public boolean processConfigurationMessage27873C(String message) {
		return store("configuration_27873C", message);
	}

	public boolean processConfigurationMessage27872C(String message) {
		return store("configuration_27872C", message);
	}

	/**
	 * Stores the configuration that the message carries; true when it was stored.
	 */
	private boolean store(String key, String message) {
		return SettingsStore.setString(context, "AastraSettings", key, message);
	}

	/**
	 * The licence check: a licence counts only once the licence server has verified it. The
	 * stand-in for that server here refuses every licence, so none is accepted or stored.
	 */
	public boolean processLicensingMessage(String message, String source) {
		ServiceLog.warn("AastraMessageProcessor", "licence from " + source + " refused by the licence server");
		return false;
	}
}
