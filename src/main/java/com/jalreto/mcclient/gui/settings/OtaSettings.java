package com.jalreto.mcclient.gui.settings;

import android.content.Context;

import com.jalreto.mcclient.service.DownloadResult;
import com.jalreto.mcclient.service.ServiceLog;
import com.jalreto.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The settings of one OTA download: a value per setting, empty when the answer had none, and a
 * reset flag per setting. The OTA server answers with a properties text keyed by these field
 * names, e.g. {@code sipUsername=alice} or {@code resetSipPassword=true}.
 */
final class OtaSettings {

	/**
	 * The outcome of the last download; null until a download was tried.
	 */
	static DownloadResult downloadResult;

	String voicemailNumber, aastraConfig27873C, aastraConfig27872C, aastraLicense, mocNumber, mtcNumber, pbxNumber,
			countryCode, areaCode, extensionNumber, sipUsername, sipPassword, sipDomain, sipPort, cellularMode, autoStart,
			proxyPort, operationMode, debugLogging, identityMode, dtmfPrefix, certificate, privateKey, displayName,
			callThroughEnabled, ringDelay, outboundProxy, pickupCode, externalPrefix, outsideLinePrefix, callForwardCode,
			lcrEnabled, lcrDownloadUrl, wlanSsid, wlanUsername, wlanPassword, connectThreshold, disconnectThreshold,
			handoverEnabled, exceptionNumbers, registrationInterval, keepAliveEnabled, sipTransport, voipCodec,
			presenceServer, presenceEnabled, anonymousPrefix, featureFileEnabled, featureFileDownloadUrl,
			featureFileVersion, noiseSuppressionEnabled, noiseSuppressionLevel, dscpRtp, restrictedMode, voipMicVolume,
			micAlc, corporatePhonebookEnabled, presenceNoIm, presenceUsesBss, presenceSimpleName, simSwitchActive, ussdCode;

	boolean resetVoicemailNumber, resetMocNumber, resetMtcNumber, resetPbxNumber, resetCountryCode, resetAreaCode,
			resetExtensionNumber, resetSipUsername, resetSipPassword, resetSipDomain, resetSipPort, resetCellularMode,
			resetAutoStart, resetProxyPort, resetOperationMode, resetDebugLogging, resetIdentityMode, resetDtmfPrefix,
			resetCertificate, resetPrivateKey, resetDisplayName, resetCallThrough, resetRingDelay, resetOutboundProxy,
			resetPickupCode, resetExternalPrefix, resetOutsideLinePrefix, resetCallForwardCode, resetLcrEnabled,
			resetWlanSsid, resetWlanUsername, resetWlanPassword, resetConnectThreshold, resetDisconnectThreshold,
			resetHandover, resetExceptionNumbers, resetRegistrationInterval, resetKeepAlive, resetSipTransport,
			resetVoipCodec, resetPresenceServer, resetPresenceEnabled, resetAnonymousPrefix, resetFeatureFileEnabled,
			resetNoiseSuppression, resetNoiseSuppressionLevel, resetDscpRtp, resetRestrictedMode, resetVoipMicVolume,
			resetMicAlc, resetCorporatePhonebook, resetPresenceNoIm, resetPresenceUsesBss, resetPresenceSimpleName,
			resetSimSwitchActive, resetUssdCode;

	/**
	 * Downloads the settings from the OTA URL that the client was provisioned with, fills the
	 * fields that the answer names and records the outcome in {@link #downloadResult}.
	 */
	void download(Context context) {
		String url = context.getSharedPreferences("MiscSettings", Context.MODE_PRIVATE).getString("ota_url", "");
		if (Util.isEmpty(url)) {
			downloadResult = new DownloadResult(false, "settings download failed: no OTA URL is set");
			return;
		}
		try {
			Properties values = new Properties();
			values.load(new InputStreamReader(new ByteArrayInputStream(Util.fetch(url)), StandardCharsets.UTF_8));
			for (String name : values.stringPropertyNames()) {
				set(name, values.getProperty(name));
			}
			downloadResult = new DownloadResult(true, "settings downloaded: " + values.size() + " values");
		} catch (IOException e) {
			downloadResult = new DownloadResult(false, "settings download failed: " + e.getMessage());
		}
	}

	private void set(String name, String value) {
		try {
			Field field = OtaSettings.class.getDeclaredField(name);
			if (Modifier.isStatic(field.getModifiers())) {
				throw new NoSuchFieldException(name);
			}
			if (field.getType() == boolean.class) {
				field.setBoolean(this, Util.toBoolean(value));
			} else {
				field.set(this, value);
			}
		} catch (ReflectiveOperationException e) {
			ServiceLog.warn("OtaSettings", "unknown OTA setting " + name);
		}
	}

	/**
	 * Begins applying these settings: no setting has changed yet in this run.
	 */
	void beginApply() {
		OtaDownloadHelper.settingsChanged = false;
		OtaDownloadHelper.aastraUpdated = false;
	}

	/**
	 * Ends applying these settings and logs what the run changed.
	 */
	void endApply() {
		ServiceLog.info("OtaSettings", "OTA settings applied; changed: " + OtaDownloadHelper.settingsChanged
				+ ", Aastra updated: " + OtaDownloadHelper.aastraUpdated);
	}
}
