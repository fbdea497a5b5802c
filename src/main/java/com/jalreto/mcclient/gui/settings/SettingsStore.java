/*
 * Each setter writes with its own editor and a synchronous commit, so the value is on disk when
 * the setter returns; setString reports the commit's outcome, while setBoolean and setInt drop it.
 * The named setters fix the key and value type of each setting in PREFS, and readers such as
 * SipConfiguration, ClientConfig and ClientSettings fetch keys from that file with getters of the
 * matching type. The context-less setters rely on Util.getCurrentContext(), the context that
 * MCClient.onCreate passes to Util.setCurrentContext.
 */
package com.jalreto.mcclient.gui.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalreto.util.Util;

/**
 * Stores the client's settings in SharedPreferences. A group names the preferences file; the
 * settings without one are kept in {@link #PREFS}, and those set without a context go through the
 * current context.
 */
public final class SettingsStore {

	/**
	 * ClientConfig, ClientSettings and SipConfiguration read this file name directly, so renaming
	 * it would leave them seeing only their defaults while the old values stay in the old file.
	 */
	public static final String PREFS = "SharedPrefsMcClient";

	/**
	 * A fresh editor is opened for each call, so consecutive setters are separate commits with no
	 * batching, and a failure between two of them leaves the first written and the second not.
	 */
	private static SharedPreferences.Editor edit(Context context, String group) {
		return context.getSharedPreferences(group, Context.MODE_PRIVATE).edit();
	}

	/**
	 * Returns whether the value was written.
	 */
	public static boolean setString(Context context, String group, String key, String value) {
		// commit() writes synchronously and returns false when the write to storage failed;
		// AastraMessageProcessor passes this on as whether its configuration was stored.
		return edit(context, group).putString(key, value).commit();
	}

	/**
	 * The commit result is discarded here, so a caller cannot tell that a write failed.
	 */
	public static void setBoolean(Context context, String group, String key, boolean value) {
		edit(context, group).putBoolean(key, value).commit();
	}

	/**
	 * A key stored with setInt must be read with getInt; SharedPreferences throws
	 * ClassCastException when a key is read as another type.
	 */
	public static void setInt(Context context, String group, String key, int value) {
		edit(context, group).putInt(key, value).commit();
	}

	/**
	 * The string setters keep numbers, codes and even ports as strings, e.g. setSipPort(context,
	 * "5060") stores "5060" under sip_port, so readers must use getString for these keys.
	 */
	public static void setVoicemailNumber(Context context, String voicemailNumber) {
		setString(context, PREFS, "voicemail_number", voicemailNumber);
	}

	public static void setMocNumber(Context context, String mocNumber) {
		setString(context, PREFS, "moc_number", mocNumber);
	}

	public static void setMtcNumber(Context context, String mtcNumber) {
		setString(context, PREFS, "mtc_number", mtcNumber);
	}

	public static void setPbxNumber(Context context, String pbxNumber) {
		setString(context, PREFS, "pbx_number", pbxNumber);
	}

	public static void setCountryCode(Context context, String countryCode) {
		setString(context, PREFS, "country_code", countryCode);
	}

	public static void setAreaCode(Context context, String areaCode) {
		setString(context, PREFS, "area_code", areaCode);
	}

	public static void setExtensionNumber(Context context, String extensionNumber) {
		setString(context, PREFS, "extension_number", extensionNumber);
	}

	/**
	 * SipConfiguration.reload reads back sip_username, sip_domain and sip_port, so renaming any of
	 * these keys here needs the same change there.
	 */
	public static void setSipUsername(Context context, String sipUsername) {
		setString(context, PREFS, "sip_username", sipUsername);
	}

	public static void setSipPassword(Context context, String sipPassword) {
		setString(context, PREFS, "sip_password", sipPassword);
	}

	public static void setSipDomain(Context context, String sipDomain) {
		setString(context, PREFS, "sip_domain", sipDomain);
	}

	public static void setSipPort(Context context, String sipPort) {
		setString(context, PREFS, "sip_port", sipPort);
	}

	public static void setProxyPort(Context context, String proxyPort) {
		setString(context, PREFS, "proxy_port", proxyPort);
	}

	public static void setDtmfPrefix(Context context, String dtmfPrefix) {
		setString(context, PREFS, "dtmf_prefix", dtmfPrefix);
	}

	public static void setCertificate(Context context, String certificate) {
		setString(context, PREFS, "certificate", certificate);
	}

	public static void setPrivateKey(Context context, String privateKey) {
		setString(context, PREFS, "private_key", privateKey);
	}

	public static void setDisplayName(Context context, String displayName) {
		setString(context, PREFS, "display_name", displayName);
	}

	public static void setRingDelay(Context context, String ringDelay) {
		setString(context, PREFS, "ring_delay", ringDelay);
	}

	public static void setOutboundProxy(Context context, String outboundProxy) {
		setString(context, PREFS, "outbound_proxy", outboundProxy);
	}

	public static void setPickupCode(Context context, String pickupCode) {
		setString(context, PREFS, "pickup_code", pickupCode);
	}

	public static void setExternalPrefix(Context context, String externalPrefix) {
		setString(context, PREFS, "external_prefix", externalPrefix);
	}

	public static void setCallForwardCode(Context context, String callForwardCode) {
		setString(context, PREFS, "call_forward_code", callForwardCode);
	}

	public static void setWlanSsid(Context context, String wlanSsid) {
		setString(context, PREFS, "wlan_ssid", wlanSsid);
	}

	public static void setWlanUsername(Context context, String wlanUsername) {
		setString(context, PREFS, "wlan_username", wlanUsername);
	}

	public static void setWlanPassword(Context context, String wlanPassword) {
		setString(context, PREFS, "wlan_password", wlanPassword);
	}

	public static void setConnectThreshold(Context context, String connectThreshold) {
		setString(context, PREFS, "connect_threshold", connectThreshold);
	}

	public static void setDisconnectThreshold(Context context, String disconnectThreshold) {
		setString(context, PREFS, "disconnect_threshold", disconnectThreshold);
	}

	public static void setRegistrationInterval(Context context, String registrationInterval) {
		setString(context, PREFS, "registration_interval", registrationInterval);
	}

	public static void setSipTransport(Context context, String sipTransport) {
		setString(context, PREFS, "sip_transport", sipTransport);
	}

	public static void setVoipCodec(Context context, String voipCodec) {
		setString(context, PREFS, "voip_codec", voipCodec);
	}

	public static void setAnonymousPrefix(Context context, String anonymousPrefix) {
		setString(context, PREFS, "anonymous_prefix", anonymousPrefix);
	}

	public static void setNoiseSuppressionLevel(Context context, String noiseSuppressionLevel) {
		setString(context, PREFS, "noise_suppression_level", noiseSuppressionLevel);
	}

	public static void setUssdCode(Context context, String ussdCode) {
		setString(context, PREFS, "ussd_code", ussdCode);
	}

	public static void setContactSyncState(Context context, String contactSyncState) {
		setString(context, PREFS, "contact_sync_state", contactSyncState);
	}

	public static void setCellularMode(Context context, int cellularMode) {
		setInt(context, PREFS, "cellular_mode", cellularMode);
	}

	/**
	 * Modes are stored as ints; DefaultSettings.getOperationMode gives 1, the dual mode, which it
	 * lists among the values a reset restores.
	 */
	public static void setOperationMode(Context context, int operationMode) {
		setInt(context, PREFS, "operation_mode", operationMode);
	}

	/**
	 * Only stores the level; the running logger keeps its own level in ServiceLog.setLogLevel,
	 * where a line passes when its ordinal is at least 2 minus the level, e.g. level 1 lets INFO
	 * through since 1 >= 2 - 1, but not DEBUG.
	 */
	public static void setLogLevel(Context context, int logLevel) {
		setInt(context, PREFS, "log_level", logLevel);
	}

	public static void setIdentityMode(Context context, int identityMode) {
		setInt(context, PREFS, "identity_mode", identityMode);
	}

	/**
	 * Boolean settings are read back with getBoolean, and a key never written yields the reader's
	 * default, as with aec_enabled, which ClientSettings reads with default true.
	 */
	public static void setAutoStart(Context context, boolean autoStart) {
		setBoolean(context, PREFS, "auto_start", autoStart);
	}

	public static void setCallThroughEnabled(Context context, boolean callThroughEnabled) {
		setBoolean(context, PREFS, "call_through_enabled", callThroughEnabled);
	}

	public static void setLcrEnabled(Context context, boolean lcrEnabled) {
		setBoolean(context, PREFS, "lcr_enabled", lcrEnabled);
	}

	public static void setHandoverEnabled(Context context, boolean handoverEnabled) {
		setBoolean(context, PREFS, "handover_enabled", handoverEnabled);
	}

	public static void setKeepAliveEnabled(Context context, boolean keepAliveEnabled) {
		setBoolean(context, PREFS, "keep_alive_enabled", keepAliveEnabled);
	}

	public static void setFeatureFileEnabled(Context context, boolean featureFileEnabled) {
		setBoolean(context, PREFS, "feature_file_enabled", featureFileEnabled);
	}

	public static void setNoiseSuppressionEnabled(Context context, boolean noiseSuppressionEnabled) {
		setBoolean(context, PREFS, "noise_suppression_enabled", noiseSuppressionEnabled);
	}

	public static void setRestrictedMode(Context context, boolean restrictedMode) {
		setBoolean(context, PREFS, "restricted_mode", restrictedMode);
	}

	public static void setMicAlc(Context context, boolean micAlc) {
		setBoolean(context, PREFS, "mic_alc", micAlc);
	}

	/**
	 * These setters take no context and write through whatever Util.getCurrentContext() returns at
	 * the moment of the call.
	 */
	public static void setPresenceServer(String presenceServer) {
		setString(Util.getCurrentContext(), PREFS, "presence_server", presenceServer);
	}

	public static void setPresenceEnabled(boolean presenceEnabled) {
		setBoolean(Util.getCurrentContext(), PREFS, "presence_enabled", presenceEnabled);
	}

	public static void setPresenceNoIm(boolean presenceNoIm) {
		setBoolean(Util.getCurrentContext(), PREFS, "presence_no_im", presenceNoIm);
	}

	public static void setPresenceUsesBss(boolean presenceUsesBss) {
		setBoolean(Util.getCurrentContext(), PREFS, "presence_uses_bss", presenceUsesBss);
	}

	public static void setPresenceSimpleName(String presenceSimpleName) {
		setString(Util.getCurrentContext(), PREFS, "presence_simple_name", presenceSimpleName);
	}

	/**
	 * DefaultSettings.isSimSwitchActive gives false as the value that a reset restores for this
	 * switch.
	 */
	public static void setSimSwitchActive(boolean simSwitchActive) {
		setBoolean(Util.getCurrentContext(), PREFS, "sim_switch_active", simSwitchActive);
	}
}
