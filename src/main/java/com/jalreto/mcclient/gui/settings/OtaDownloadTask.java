/*
 * Takes a parsed OTA settings object, writes it into the client's stores and reports back to the
 * owning OtaDownloadHelper through that helper's handler. The thread entry run prepares a Looper
 * and brackets its work with settings.beginApply and endApply. It walks the fields in a fixed
 * order: a non-empty value is stored, otherwise a set reset flag stores a default, otherwise the
 * stored setting is left alone, and most applied fields raise the helper's static settingsChanged
 * flag. Some resets restart the main activity and swap the helper's context and dialog. A result
 * message is then sent, feature-file and LCR downloads start, and after a successful download the
 * SIP service restarts. applySettings, downloadFeatureFile and downloadLcrFile hold the same
 * sequences, the last two with a listener chosen by the caller.
 */
package com.jalreto.mcclient.gui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.os.Message;

import com.jalreto.mcclient.ClientConfig;
import com.jalreto.mcclient.contacts.ContactCache;
import com.jalreto.mcclient.gui.MCClient;
import com.jalreto.mcclient.gui.SipServiceController;
import com.jalreto.mcclient.gui.aastra.AastraMessageProcessor;
import com.jalreto.mcclient.media.AudioSettings;
import com.jalreto.mcclient.presence.PresenceManager;
import com.jalreto.mcclient.service.FileHelper;
import com.jalreto.mcclient.service.ResultSource;
import com.jalreto.mcclient.service.ServiceLog;
import com.jalreto.mcclient.service.ui.AlertListener;
import com.jalreto.mcclient.sip.NetworkState;
import com.jalreto.mcclient.sip.SipConfiguration;
import com.jalreto.util.FeatureFileDownloader;
import com.jalreto.util.LcrDownloader;
import com.jalreto.util.LogLevel;
import com.jalreto.util.Util;
import com.o2.digitalphone.R;

import java.io.File;
import java.util.Locale;

/**
 * Applies downloaded OTA settings in the background, restarts the client where
 * the new settings require it and reports the result to the helper's handler.
 */
final class OtaDownloadTask
  implements Runnable
{
  /**
   * Helper this task reports to. run reads its context, handler and alert dialog. After an
   * activity restart it overwrites the helper's mContext and rebinds the dialog, so the helper
   * itself sees the new context from then on.
   */
  final OtaDownloadHelper owner;
  /**
   * Parsed OTA payload. Each setting has a string value and a matching boolean reset flag. The
   * feature-file and LCR entries also carry a download URL, and the feature file carries a version
   * string passed on to its downloader.
   */
  final OtaSettings settings;

  /**
   * Only keeps the two references. Nothing is read, written or sent until run executes on a
   * thread.
   */
  OtaDownloadTask(OtaDownloadHelper helper, OtaSettings otaSettings)
  {
    owner = helper;
    settings = otaSettings;
  }

  /**
   * Applies the same per-setting sequence as the first block of run, in the same order, inside one
   * try. The first exception, for example from a non-numeric mic volume, is logged and every
   * setting after it is skipped. Unlike run, it sends no result message, starts no downloads,
   * calls neither beginApply nor endApply and restarts nothing.
   */
  private void applySettings()
  {
    try
    {
      // Starts at true. The only cellular mode that never assigns it is GPRS_DYNAMIC_VOIP, so that
      // mode alone leaves VoIP over 3G allowed and enabled. Every other mode name, including
      // unknown ones, writes false.
      boolean voipOver3g = true;
      // Rule for every setting that follows: a value that Util.isEmpty rejects falls through to
      // the reset flag, and a reset writes the default or empty text. When neither is present the
      // stored setting is not touched. For example, voicemail "5000" with the reset flag also set
      // stores "5000".
      if (!Util.isEmpty(this.settings.voicemailNumber))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setVoicemailNumber(owner.mContext, this.settings.voicemailNumber);
      }
      else if (this.settings.resetVoicemailNumber)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setVoicemailNumber(owner.mContext, "");
      }
      // Each Aastra configuration payload and the license goes to a fresh AastraMessageProcessor.
      // These set aastraUpdated rather than settingsChanged. The processor's boolean result is
      // only printed, so a rejected payload still marks Aastra as updated.
      if (!Util.isEmpty(this.settings.aastraConfig27873C))
      {
        boolean processed27873C = new AastraMessageProcessor(owner.mContext).processConfigurationMessage27873C(this.settings.aastraConfig27873C);
        System.out.println("processConfigurationMessage27873C via OTA " + processed27873C);
        OtaDownloadHelper.aastraUpdated = true;
      }
      if (!Util.isEmpty(this.settings.aastraConfig27872C))
      {
        boolean processed27872C = new AastraMessageProcessor(owner.mContext).processConfigurationMessage27872C(this.settings.aastraConfig27872C);
        OtaDownloadHelper.aastraUpdated = true;
        System.out.println("processConfigurationMessage27872C via OTA " + processed27872C);
      }
      if (!Util.isEmpty(this.settings.aastraLicense))
      {
        boolean licensed = new AastraMessageProcessor(owner.mContext).processLicensingMessage(this.settings.aastraLicense, "OTA");
        System.out.println("processLicensingMessage via OTA..." + licensed);
        OtaDownloadHelper.aastraUpdated = true;
      }
      else
      {
        System.out.println("ota.AastraLicense is null... ready to exit...............");
        // With no license in the payload, message code 4 is posted to the helper's handler at
        // once. Applying then carries on with the settings below on this thread, so the handler
        // can receive code 4 before any other setting has been written.
        owner.mHandler.sendEmptyMessage(4);
      }
      if (!Util.isEmpty(this.settings.mocNumber))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setMocNumber(owner.mContext, this.settings.mocNumber);
        System.out.println("AcmeMocNumber set to " + this.settings.mocNumber);
      }
      else if (this.settings.resetMocNumber)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setMocNumber(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.mtcNumber))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setMtcNumber(owner.mContext, this.settings.mtcNumber);
        System.out.println("AcmeMtcNumber set to " + this.settings.mtcNumber);
      }
      else if (this.settings.resetMtcNumber)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setMtcNumber(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.pbxNumber))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPbxNumber(owner.mContext, this.settings.pbxNumber);
      }
      else if (this.settings.resetPbxNumber)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPbxNumber(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.countryCode))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCountryCode(owner.mContext, this.settings.countryCode);
      }
      else if (this.settings.resetCountryCode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCountryCode(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.areaCode))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setAreaCode(owner.mContext, this.settings.areaCode);
      }
      else if (this.settings.resetAreaCode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setAreaCode(owner.mContext, "");
      }
      if (Util.isNotEmpty(this.settings.extensionNumber))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setExtensionNumber(owner.mContext, this.settings.extensionNumber);
      }
      else if (this.settings.resetExtensionNumber)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setExtensionNumber(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.sipUsername))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipUsername(owner.mContext, this.settings.sipUsername);
      }
      else if (this.settings.resetSipUsername)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipUsername(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.sipPassword))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipPassword(owner.mContext, this.settings.sipPassword);
      }
      else if (this.settings.resetSipPassword)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipPassword(owner.mContext, "");
      }
      // Setting or resetting the SIP domain reloads the SipConfiguration singleton directly after
      // the store write, before any later setting such as the port is applied.
      if (!Util.isEmpty(this.settings.sipDomain))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipDomain(owner.mContext, this.settings.sipDomain);
        SipConfiguration.getInstance().reload();
      }
      else if (this.settings.resetSipDomain)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipDomain(owner.mContext, "");
        SipConfiguration.getInstance().reload();
      }
      if (!Util.isEmpty(this.settings.sipPort))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipPort(owner.mContext, this.settings.sipPort);
      }
      else if (this.settings.resetSipPort)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipPort(owner.mContext, "5062");
      }
      // Mode names are compared ignoring case and map to stored ints: GPRS_OFF 0, GPRS_MINIMAL 1,
      // GPRS_LOCAL_NETWORK 2, and both GPRS_DYNAMIC and GPRS_DYNAMIC_VOIP 3. An unrecognised name
      // stores no mode but still sets settingsChanged and clears both VoIP-over-3G keys.
      if (!Util.isEmpty(this.settings.cellularMode))
      {
        OtaDownloadHelper.settingsChanged = true;
        if (this.settings.cellularMode.equalsIgnoreCase("GPRS_OFF"))
        {
          SettingsStore.setCellularMode(owner.mContext, 0);
          ServiceLog.info("OtaDownloadHelper", "settings_cellular_settings changed to off; dereg.");
          try
          {
            // Deregisters only when the registration state is non-zero and Wi-Fi is down. With
            // Wi-Fi up, or with the client unregistered, only a log line is written. Each path,
            // including an exception such as a missing SIP service, leaves VoIP over 3G false.
            SipServiceController controller = SipServiceController.getInstance();
            if (controller.getSipService().getRegistrationState() != 0 && !NetworkState.isWifiConnected())
            {
              ServiceLog.info("OtaDownloadHelper", "no wifi && client was registered; dereg.");
              controller.getSipService().deregister();
              // Blocks this worker thread for 4000 ms after the deregister call and before the
              // preference writes below. The whole remaining apply, result message and downloads
              // are delayed by that much.
              Thread.sleep(4000L);
              voipOver3g = false;
            }
            else if (NetworkState.isWifiConnected())
            {
              ServiceLog.info("OtaDownloadHelper", "wifi connected; no need to dereg.");
              voipOver3g = false;
            }
            else
            {
              if (controller.getSipService().getRegistrationState() == 0)
              {
                ServiceLog.info("OtaDownloadHelper", "client was not registered before; no need to dereg.");
              }
              voipOver3g = false;
            }
          }
          catch (Exception e)
          {
            Util.logException("OtaDownloadHelper", e);
            voipOver3g = false;
          }
        }
        else if (this.settings.cellularMode.equalsIgnoreCase("GPRS_MINIMAL"))
        {
          SettingsStore.setCellularMode(owner.mContext, 1);
          voipOver3g = false;
        }
        else if (this.settings.cellularMode.equalsIgnoreCase("GPRS_DYNAMIC"))
        {
          SettingsStore.setCellularMode(owner.mContext, 3);
          voipOver3g = false;
        }
        else if (this.settings.cellularMode.equalsIgnoreCase("GPRS_LOCAL_NETWORK"))
        {
          SettingsStore.setCellularMode(owner.mContext, 2);
          voipOver3g = false;
        }
        else if (this.settings.cellularMode.equalsIgnoreCase("GPRS_DYNAMIC_VOIP"))
        {
          SettingsStore.setCellularMode(owner.mContext, 3);
        }
        else
        {
          voipOver3g = false;
        }
        // Both keys in the private SharedPrefsMcClient file receive the same value. commit writes
        // synchronously on this thread, so the values are on disk before later settings are
        // applied.
        SharedPreferences.Editor editor = owner.mContext.getSharedPreferences("SharedPrefsMcClient", Context.MODE_PRIVATE).edit();
        editor.putBoolean("VoIPover3GAllowed", voipOver3g);
        editor.putBoolean("VoIPover3GEnabled", voipOver3g);
        editor.commit();
      }
      else if (this.settings.resetCellularMode)
      {
        // A cellular reset stores mode 2 and clears both VoIP-over-3G keys without touching
        // registration. In run this reset is also one of the seven that restart the main activity.
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCellularMode(owner.mContext, 2);
        SharedPreferences.Editor editor = owner.mContext.getSharedPreferences("SharedPrefsMcClient", Context.MODE_PRIVATE).edit();
        editor.putBoolean("VoIPover3GAllowed", false);
        editor.putBoolean("VoIPover3GEnabled", false);
        editor.commit();
      }
      if (!Util.isEmpty(this.settings.autoStart))
      {
        OtaDownloadHelper.settingsChanged = true;
        // The text is turned into a boolean before Util.reloadSettings runs, and the auto-start
        // flag is written only after that reload.
        boolean autoStart = Util.toBoolean(this.settings.autoStart);
        Util.reloadSettings();
        SettingsStore.setAutoStart(owner.mContext, autoStart);
      }
      else if (this.settings.resetAutoStart)
      {
        OtaDownloadHelper.settingsChanged = true;
        Util.reloadSettings();
        SettingsStore.setAutoStart(owner.mContext, false);
      }
      if (!Util.isEmpty(this.settings.proxyPort))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setProxyPort(owner.mContext, this.settings.proxyPort);
      }
      else if (this.settings.resetProxyPort)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setProxyPort(owner.mContext, "448");
      }
      if (!Util.isEmpty(this.settings.operationMode))
      {
        OtaDownloadHelper.settingsChanged = true;
        // Called for any non-empty value, even one matching none of the names below. In that case
        // settingsChanged is set but no mode is written. GSM_MODE and SINGLE_MODE both store 0;
        // DUAL_MODE stores 1.
        Util.prepareOperationModeChange();
        if (this.settings.operationMode.equalsIgnoreCase("GSM_MODE"))
        {
          SettingsStore.setOperationMode(owner.mContext, 0);
        }
        if (this.settings.operationMode.equalsIgnoreCase("SINGLE_MODE"))
        {
          SettingsStore.setOperationMode(owner.mContext, 0);
        }
        if (this.settings.operationMode.equalsIgnoreCase("DUAL_MODE"))
        {
          SettingsStore.setOperationMode(owner.mContext, 1);
        }
      }
      else if (this.settings.resetOperationMode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setOperationMode(owner.mContext, DefaultSettings.getOperationMode());
      }
      if (!Util.isEmpty(this.settings.debugLogging))
      {
        OtaDownloadHelper.settingsChanged = true;
        // When on, the stored level and the live ServiceLog level both become 2; when off, both
        // become 0. The reset branch below stores 0 only and leaves the running log level as it
        // was.
        if (Util.toBoolean(this.settings.debugLogging))
        {
          SettingsStore.setLogLevel(owner.mContext, 2);
          ServiceLog.setLogLevel(2);
        }
        else
        {
          SettingsStore.setLogLevel(owner.mContext, 0);
          ServiceLog.setLogLevel(0);
        }
      }
      else if (this.settings.resetDebugLogging)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setLogLevel(owner.mContext, 0);
      }
      if (!Util.isEmpty(this.settings.identityMode))
      {
        OtaDownloadHelper.settingsChanged = true;
        // ENTERPRISE_ONLY stores 0 and DUAL_IDENTITY stores 1, compared ignoring case. Any other
        // text sets settingsChanged but writes nothing. A reset stores 1.
        if (this.settings.identityMode.equalsIgnoreCase("ENTERPRISE_ONLY"))
        {
          SettingsStore.setIdentityMode(owner.mContext, 0);
        }
        if (this.settings.identityMode.equalsIgnoreCase("DUAL_IDENTITY"))
        {
          SettingsStore.setIdentityMode(owner.mContext, 1);
        }
      }
      else if (this.settings.resetIdentityMode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setIdentityMode(owner.mContext, 1);
      }
      if (!Util.isEmpty(this.settings.dtmfPrefix))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setDtmfPrefix(owner.mContext, this.settings.dtmfPrefix);
      }
      else if (this.settings.resetDtmfPrefix)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setDtmfPrefix(owner.mContext, "#*");
      }
      // The certificate is written to the settings store and also to the file "ce" under
      // Util.getDataDirectory(). A reset writes empty text to both, so the file is emptied, not
      // deleted.
      if (!Util.isEmpty(this.settings.certificate))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCertificate(owner.mContext, this.settings.certificate);
        FileHelper.write(new File(Util.getDataDirectory() + "ce"), this.settings.certificate);
      }
      else if (this.settings.resetCertificate)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCertificate(owner.mContext, "");
        FileHelper.write(new File(Util.getDataDirectory() + "ce"), "");
      }
      if (!Util.isEmpty(this.settings.privateKey))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPrivateKey(owner.mContext, this.settings.privateKey);
        FileHelper.write(new File(Util.getDataDirectory() + "pi"), this.settings.privateKey);
      }
      else if (this.settings.resetPrivateKey)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPrivateKey(owner.mContext, "");
        FileHelper.write(new File(Util.getDataDirectory() + "pi"), "");
      }
      if (!Util.isEmpty(this.settings.displayName))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setDisplayName(owner.mContext, this.settings.displayName);
      }
      else if (this.settings.resetDisplayName)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setDisplayName(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.callThroughEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCallThroughEnabled(owner.mContext, Util.toBoolean(this.settings.callThroughEnabled));
      }
      else if (this.settings.resetCallThrough)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCallThroughEnabled(owner.mContext, false);
      }
      if (!Util.isEmpty(this.settings.ringDelay))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setRingDelay(owner.mContext, this.settings.ringDelay);
      }
      else if (this.settings.resetRingDelay)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setRingDelay(owner.mContext, "0");
      }
      if (!Util.isEmpty(this.settings.outboundProxy))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setOutboundProxy(owner.mContext, this.settings.outboundProxy);
      }
      else if (this.settings.resetOutboundProxy)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setOutboundProxy(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.pickupCode))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPickupCode(owner.mContext, this.settings.pickupCode);
      }
      else if (this.settings.resetPickupCode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPickupCode(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.externalPrefix))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setExternalPrefix(owner.mContext, this.settings.externalPrefix);
      }
      else if (this.settings.resetExternalPrefix)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setExternalPrefix(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.outsideLinePrefix))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setExternalPrefix(owner.mContext, this.settings.outsideLinePrefix);
      }
      else if (this.settings.resetOutsideLinePrefix)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setExternalPrefix(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.callForwardCode))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCallForwardCode(owner.mContext, this.settings.callForwardCode);
      }
      else if (this.settings.resetCallForwardCode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCallForwardCode(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.lcrEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setLcrEnabled(owner.mContext, Util.toBoolean(this.settings.lcrEnabled));
      }
      else if (this.settings.resetLcrEnabled)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setLcrEnabled(owner.mContext, false);
      }
      if (!Util.isEmpty(this.settings.wlanSsid))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setWlanSsid(owner.mContext, this.settings.wlanSsid);
      }
      else if (this.settings.resetWlanSsid)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setWlanSsid(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.wlanUsername))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setWlanUsername(owner.mContext, this.settings.wlanUsername);
      }
      else if (this.settings.resetWlanUsername)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setWlanUsername(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.wlanPassword))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setWlanPassword(owner.mContext, this.settings.wlanPassword);
      }
      else if (this.settings.resetWlanPassword)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setWlanPassword(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.connectThreshold))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setConnectThreshold(owner.mContext, this.settings.connectThreshold);
      }
      else if (this.settings.resetConnectThreshold)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setConnectThreshold(owner.mContext, "-75.0");
      }
      if (!Util.isEmpty(this.settings.disconnectThreshold))
      {
        OtaDownloadHelper.settingsChanged = true;
        ServiceLog.debug("OtaDownloadHelper", "ota.DisconnectThreshold" + this.settings.disconnectThreshold);
        SettingsStore.setDisconnectThreshold(owner.mContext, this.settings.disconnectThreshold);
      }
      else if (this.settings.resetDisconnectThreshold)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setDisconnectThreshold(owner.mContext, "-80.0");
      }
      if (!Util.isEmpty(this.settings.handoverEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setHandoverEnabled(owner.mContext, Util.toBoolean(this.settings.handoverEnabled));
      }
      else if (this.settings.resetHandover)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setHandoverEnabled(owner.mContext, true);
      }
      // The whole exception-number string goes to ExceptionNumbers.setNumbers as one value; no
      // splitting or checking happens here. A reset passes empty text.
      if (!Util.isEmpty(this.settings.exceptionNumbers))
      {
        OtaDownloadHelper.settingsChanged = true;
        ExceptionNumbers.setNumbers(this.settings.exceptionNumbers);
      }
      else if (this.settings.resetExceptionNumbers)
      {
        OtaDownloadHelper.settingsChanged = true;
        ExceptionNumbers.setNumbers("");
      }
      if (!Util.isEmpty(this.settings.registrationInterval))
      {
        OtaDownloadHelper.settingsChanged = true;
        // The interval is stored as text. The reset default 120 is converted with String.valueOf,
        // so it is stored as "120".
        SettingsStore.setRegistrationInterval(owner.mContext, this.settings.registrationInterval);
      }
      else if (this.settings.resetRegistrationInterval)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setRegistrationInterval(owner.mContext, String.valueOf(120));
      }
      if (!Util.isEmpty(this.settings.keepAliveEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setKeepAliveEnabled(owner.mContext, Util.toBoolean(this.settings.keepAliveEnabled));
      }
      else if (this.settings.resetKeepAlive)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setKeepAliveEnabled(owner.mContext, false);
      }
      // Upper-cased with Locale.US so the stored transport does not depend on the device locale.
      // For example, "tls" is stored as "TLS". A reset stores "TCP".
      if (!Util.isEmpty(this.settings.sipTransport))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipTransport(owner.mContext, this.settings.sipTransport.toUpperCase(Locale.US));
      }
      else if (this.settings.resetSipTransport)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipTransport(owner.mContext, "TCP");
      }
      if (!Util.isEmpty(this.settings.voipCodec))
      {
        OtaDownloadHelper.settingsChanged = true;
        String codec;
        // iLBC is chosen only when the value is "ilbc" or "Robust" (ignoring case) and
        // Util.isIlbcSupported is true; any other text, such as "g722", gets the u-law name. Names
        // come from string resources, with a literal fallback when the lookup throws, for example
        // if no usable context is held.
        if (!"ilbc".equalsIgnoreCase(this.settings.voipCodec) && !"Robust".equalsIgnoreCase(this.settings.voipCodec)
            || !Util.isIlbcSupported())
        {
          try
          {
            codec = owner.mContext.getString(R.string.settings_voip_codec_ulaw);
          }
          catch (Exception e)
          {
            codec = "G.711 u-law";
          }
        }
        else
        {
          try
          {
            codec = owner.mContext.getString(R.string.settings_voip_codec_ilbc);
          }
          catch (Exception e)
          {
            codec = "iLBC";
          }
        }
        SettingsStore.setVoipCodec(owner.mContext, codec);
      }
      else if (this.settings.resetVoipCodec)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setVoipCodec(owner.mContext, "G.711 u-law");
      }
      if (!Util.isEmpty(this.settings.presenceServer))
      {
        OtaDownloadHelper.settingsChanged = true;
        // The presence setters here and below take no context, unlike most SettingsStore calls in
        // this method.
        SettingsStore.setPresenceServer(this.settings.presenceServer);
      }
      else if (this.settings.resetPresenceServer)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceServer("");
      }
      if (!Util.isEmpty(this.settings.presenceEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        // The OTA presence flag is honoured only when ClientConfig reports a non-empty presence
        // account. Without one, presence is stored as disabled whatever the payload says, and
        // settingsChanged is still set.
        if (!Util.isEmpty(ClientConfig.getPresenceAccount()))
        {
          SettingsStore.setPresenceEnabled(Util.toBoolean(this.settings.presenceEnabled));
        }
        else
        {
          SettingsStore.setPresenceEnabled(false);
        }
      }
      else if (this.settings.resetPresenceEnabled)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceEnabled(false);
      }
      if (!Util.isEmpty(this.settings.anonymousPrefix))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setAnonymousPrefix(owner.mContext, this.settings.anonymousPrefix);
        System.out.println("AnonymousPrefix set to " + this.settings.anonymousPrefix);
      }
      else if (this.settings.resetAnonymousPrefix)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setAnonymousPrefix(owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.featureFileEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setFeatureFileEnabled(owner.mContext, Util.toBoolean(this.settings.featureFileEnabled));
      }
      else if (this.settings.resetFeatureFileEnabled)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setFeatureFileEnabled(owner.mContext, false);
      }
      if (!Util.isEmpty(this.settings.lcrEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setLcrEnabled(owner.mContext, Util.toBoolean(this.settings.lcrEnabled));
      }
      else if (this.settings.resetLcrEnabled)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setLcrEnabled(owner.mContext, false);
      }
      if (Util.isNotEmpty(this.settings.noiseSuppressionEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setNoiseSuppressionEnabled(owner.mContext, Util.toBoolean(this.settings.noiseSuppressionEnabled));
      }
      else if (this.settings.resetNoiseSuppression)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setNoiseSuppressionEnabled(owner.mContext, false);
      }
      if (Util.isNotEmpty(this.settings.noiseSuppressionLevel))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setNoiseSuppressionLevel(owner.mContext, this.settings.noiseSuppressionLevel);
      }
      else if (this.settings.resetNoiseSuppressionLevel)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setNoiseSuppressionLevel(owner.mContext, "0.6");
      }
      if (Util.isNotEmpty(this.settings.dscpRtp))
      {
        int dscp;
        try
        {
          // Text that does not parse is logged and replaced by 46. The value is stored as text
          // only when it lies within 0..63; for example "34" stores "34", "x" stores "46", and
          // "70" stores nothing and leaves settingsChanged as it was.
          dscp = Integer.parseInt(this.settings.dscpRtp);
        }
        catch (Exception e)
        {
          Util.logException("OtaDownloadHelper", "Exception: ota dscp value is not an int", e);
          dscp = 46;
        }
        if (dscp >= 0 && dscp <= 63)
        {
          OtaDownloadHelper.settingsChanged = true;
          SettingsStore.setString(owner.mContext, "MiscSettings", "Dscp-Rtp", "" + dscp);
        }
      }
      else if (this.settings.resetDscpRtp)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setString(owner.mContext, "MiscSettings", "Dscp-Rtp", "46");
      }
      if (Util.isNotEmpty(this.settings.restrictedMode))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setRestrictedMode(owner.mContext, Util.toBoolean(this.settings.restrictedMode));
      }
      else if (this.settings.resetRestrictedMode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setRestrictedMode(owner.mContext, Util.isRestrictedDevice());
      }
      if (Util.isNotEmpty(this.settings.voipMicVolume))
      {
        OtaDownloadHelper.settingsChanged = true;
        // Not guarded: a non-numeric value throws NumberFormatException after settingsChanged has
        // been set, and the outer catch then skips every setting after this one.
        int volume = Integer.parseInt(this.settings.voipMicVolume);
        ServiceLog.debug("OtaDownloadHelper",
            "ota.VoipMicVolume: " + this.settings.voipMicVolume + "; value: " + volume + "; Util.isHTCOne(): "
            + Util.isHTCOne());
        // Both branches clamp to -4..9, so the offset below gives stored values 0..13. For
        // example, 12 is clamped to 9 and stored as 13, and 3 is stored as 7.
        if (Util.isHTCOne())
        {
          if (volume > 9)
          {
            volume = 9;
          }
          else if (volume < -4)
          {
            volume = -4;
          }
        }
        else if (volume > 9)
        {
          volume = 9;
        }
        else if (volume < -4)
        {
          volume = -4;
        }
        ServiceLog.debug("OtaDownloadHelper", "value: " + volume);
        // the stored volume is offset so that -4 maps to 0
        volume += 4;
        AudioSettings.setMicVolume(owner.mContext, volume);
      }
      else if (this.settings.resetVoipMicVolume)
      {
        OtaDownloadHelper.settingsChanged = true;
        // The default mic volume goes to AudioSettings as returned by DefaultSettings, without the
        // +4 offset applied to OTA values.
        AudioSettings.setMicVolume(owner.mContext, DefaultSettings.getMicVolume());
      }
      if (Util.isNotEmpty(this.settings.micAlc))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setMicAlc(owner.mContext, Util.toBoolean(this.settings.micAlc));
        ServiceLog.debug("OtaDownloadHelper", "ota.MicAlc: " + this.settings.micAlc + "; ");
      }
      else if (this.settings.resetMicAlc)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setMicAlc(owner.mContext, false);
      }
      // Runs after the restricted-mode value or reset has been applied. On a restricted device
      // restricted mode therefore ends up true even when the payload said false. This write does
      // not set settingsChanged.
      if (Util.isRestrictedDevice())
      {
        SettingsStore.setRestrictedMode(owner.mContext, true);
      }
      if (Util.isNotEmpty(this.settings.corporatePhonebookEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setBoolean(owner.mContext, "MiscSettings", "corporate_phonebook_enabled", Util.toBoolean(this.settings.corporatePhonebookEnabled));
      }
      else if (this.settings.resetCorporatePhonebook)
      {
        OtaDownloadHelper.settingsChanged = true;
        // A phonebook reset turns the corporate phonebook on, whereas most resets in this method
        // clear or disable their setting.
        SettingsStore.setBoolean(owner.mContext, "MiscSettings", "corporate_phonebook_enabled", true);
      }
      if (Util.isNotEmpty(this.settings.presenceNoIm))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceNoIm(Util.toBoolean(this.settings.presenceNoIm));
        ServiceLog.debug("OtaDownloadHelper", "ota.PresenceNoIM: " + this.settings.presenceNoIm + "; ");
      }
      else if (this.settings.resetPresenceNoIm)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceNoIm(false);
      }
      if (Util.isNotEmpty(this.settings.presenceUsesBss))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceUsesBss(Util.toBoolean(this.settings.presenceUsesBss));
        ServiceLog.debug("OtaDownloadHelper", "ota.PresenceUsesBss: " + this.settings.presenceUsesBss + "; ");
      }
      else if (this.settings.resetPresenceUsesBss)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceUsesBss(false);
      }
      if (Util.isNotEmpty(this.settings.presenceSimpleName))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceSimpleName(this.settings.presenceSimpleName);
        ServiceLog.debug("OtaDownloadHelper", "ota.PresenceSimpleName: " + this.settings.presenceSimpleName + "; ");
      }
      else if (this.settings.resetPresenceSimpleName)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceSimpleName("");
      }
      if (Util.isNotEmpty(this.settings.simSwitchActive))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSimSwitchActive(Util.toBoolean(this.settings.simSwitchActive));
        ServiceLog.debug("OtaDownloadHelper", "ota.SimSwitchActive: " + this.settings.simSwitchActive + "; ");
      }
      else if (this.settings.resetSimSwitchActive)
      {
        OtaDownloadHelper.settingsChanged = true;
        // A SIM-switch reset takes its value from DefaultSettings rather than a fixed literal.
        SettingsStore.setSimSwitchActive(DefaultSettings.isSimSwitchActive());
      }
      if (Util.isNotEmpty(this.settings.ussdCode))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setUssdCode(owner.mContext, this.settings.ussdCode);
      }
      else if (this.settings.resetUssdCode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setUssdCode(owner.mContext, "");
      }
    }
    catch (Exception e)
    {
      Util.logException("OtaDownloadHelper", e);
    }
  }

  /**
   * Feature-file step with a listener chosen by the caller. It runs whenever the flag is non-null;
   * even empty text reaches Util.toBoolean. When true, the enabled flag and the URL are stored
   * before the download starts with the given version, so the URL stays stored even if download
   * throws. When false, only the flag is cleared. Exceptions are logged.
   */
  private void downloadFeatureFile(AlertListener listener)
  {
    if (settings.featureFileEnabled != null)
    {
      try
      {
        if (Util.toBoolean(settings.featureFileEnabled))
        {
          SettingsStore.setFeatureFileEnabled(owner.mContext, true);
          SettingsStore.setString(owner.mContext, "MiscSettings", "feature_file_download_url", settings.featureFileDownloadUrl);
          // The second argument is true only when the helper currently holds a context.
          FeatureFileDownloader.download(owner.mContext, owner.mContext != null, settings.featureFileDownloadUrl, listener, settings.featureFileVersion);
        }
        else
        {
          SettingsStore.setFeatureFileEnabled(owner.mContext, false);
        }
      }
      catch (Exception e)
      {
        Util.logException("OtaDownloadHelper", e);
      }
    }
  }

  /**
   * LCR step with a listener chosen by the caller. lcr_enabled in LcrSettings is written for any
   * non-null value. The download URL is stored only after LcrDownloader.download returns without
   * throwing, so a failed start leaves the previous URL in place.
   */
  private void downloadLcrFile(AlertListener listener)
  {
    if (settings.lcrEnabled != null)
    {
      SettingsStore.setBoolean(owner.mContext, "LcrSettings", "lcr_enabled", Util.toBoolean(settings.lcrEnabled));
      if (Util.toBoolean(settings.lcrEnabled))
      {
        try
        {
          LcrDownloader.download(owner.mContext, owner.mContext != null, settings.lcrDownloadUrl, listener);
          SettingsStore.setString(owner.mContext, "LcrSettings", "lcr_download_url", settings.lcrDownloadUrl);
        }
        catch (Exception e)
        {
          Util.logException("OtaDownloadHelper", e);
        }
      }
    }
  }

  /**
   * Worker-thread body. It applies the settings, restarts the main activity when certain resets
   * are present, and posts the result to the helper's handler. It then starts the feature-file and
   * LCR downloads with the helper's alert dialog as listener, reloads settings and, after a
   * successful download, restarts the SIP service.
   */
  @Override
  @SuppressLint({"InlinedApi"})
  public final void run()
  {
    // Gives this worker thread a message queue so code running here can create Handlers.
    // Looper.prepare throws when the thread already has a Looper, so run needs a thread that has
    // none.
    Looper.prepare();
    // Paired with endApply near the end of run. Only the settings block below has its own catch,
    // so an exception from the restart, result or status steps leaves run before endApply is
    // reached.
    this.settings.beginApply();
    try
    {
      // This block applies the fields in the same order and by the same rules as applySettings.
      // When one throws, the rest of the block is skipped, but run still goes on to the restart
      // check, the result message and the downloads.
      if (!Util.isEmpty(this.settings.voicemailNumber))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setVoicemailNumber(this.owner.mContext, this.settings.voicemailNumber);
      }
      else if (this.settings.resetVoicemailNumber)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setVoicemailNumber(this.owner.mContext, "");
      }
      // As in applySettings, Aastra payloads raise aastraUpdated instead of settingsChanged, so a
      // payload carrying only Aastra data can still lead to code 3 later.
      if (!Util.isEmpty(this.settings.aastraConfig27873C))
      {
        boolean processed27873C = new AastraMessageProcessor(this.owner.mContext).processConfigurationMessage27873C(this.settings.aastraConfig27873C);
        System.out.println("processConfigurationMessage27873C via OTA " + processed27873C);
        OtaDownloadHelper.aastraUpdated = true;
      }
      if (!Util.isEmpty(this.settings.aastraConfig27872C))
      {
        boolean processed27872C = new AastraMessageProcessor(this.owner.mContext).processConfigurationMessage27872C(this.settings.aastraConfig27872C);
        OtaDownloadHelper.aastraUpdated = true;
        System.out.println("processConfigurationMessage27872C via OTA " + processed27872C);
      }
      if (!Util.isEmpty(this.settings.aastraLicense))
      {
        boolean licensed = new AastraMessageProcessor(this.owner.mContext).processLicensingMessage(this.settings.aastraLicense, "OTA");
        System.out.println("processLicensingMessage via OTA..." + licensed);
        OtaDownloadHelper.aastraUpdated = true;
      }
      else
      {
        System.out.println("ota.AastraLicense is null... ready to exit...............");
        // Code 4 is posted mid-apply whenever the license is absent, independent of the final
        // result message sent further down.
        this.owner.mHandler.sendEmptyMessage(4);
      }
      if (!Util.isEmpty(this.settings.mocNumber))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setMocNumber(this.owner.mContext, this.settings.mocNumber);
        System.out.println("AcmeMocNumber set to " + this.settings.mocNumber);
      }
      else if (this.settings.resetMocNumber)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setMocNumber(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.mtcNumber))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setMtcNumber(this.owner.mContext, this.settings.mtcNumber);
        System.out.println("AcmeMtcNumber set to " + this.settings.mtcNumber);
      }
      else if (this.settings.resetMtcNumber)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setMtcNumber(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.pbxNumber))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPbxNumber(this.owner.mContext, this.settings.pbxNumber);
      }
      else if (this.settings.resetPbxNumber)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPbxNumber(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.countryCode))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCountryCode(this.owner.mContext, this.settings.countryCode);
      }
      else if (this.settings.resetCountryCode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCountryCode(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.areaCode))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setAreaCode(this.owner.mContext, this.settings.areaCode);
      }
      else if (this.settings.resetAreaCode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setAreaCode(this.owner.mContext, "");
      }
      if (Util.isNotEmpty(this.settings.extensionNumber))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setExtensionNumber(this.owner.mContext, this.settings.extensionNumber);
      }
      else if (this.settings.resetExtensionNumber)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setExtensionNumber(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.sipUsername))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipUsername(this.owner.mContext, this.settings.sipUsername);
      }
      else if (this.settings.resetSipUsername)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipUsername(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.sipPassword))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipPassword(this.owner.mContext, this.settings.sipPassword);
      }
      else if (this.settings.resetSipPassword)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipPassword(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.sipDomain))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipDomain(this.owner.mContext, this.settings.sipDomain);
        // The SipConfiguration singleton is reloaded right after the domain write, before the port
        // and the other SIP settings are applied.
        SipConfiguration.getInstance().reload();
      }
      else if (this.settings.resetSipDomain)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipDomain(this.owner.mContext, "");
        SipConfiguration.getInstance().reload();
      }
      if (!Util.isEmpty(this.settings.sipPort))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipPort(this.owner.mContext, this.settings.sipPort);
      }
      else if (this.settings.resetSipPort)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipPort(this.owner.mContext, "5062");
      }
      if (!Util.isEmpty(this.settings.cellularMode))
      {
        OtaDownloadHelper.settingsChanged = true;
        // Declared without a default: every branch below assigns it, including the catch, and
        // GPRS_DYNAMIC_VOIP is the only branch that assigns true.
        boolean voipOver3g;
        if (this.settings.cellularMode.equalsIgnoreCase("GPRS_OFF"))
        {
          SettingsStore.setCellularMode(this.owner.mContext, 0);
          ServiceLog.info("OtaDownloadHelper", "settings_cellular_settings changed to off; dereg.");
          try
          {
            SipServiceController controller = SipServiceController.getInstance();
            // A registered client with no Wi-Fi is deregistered. A Wi-Fi connection or an already
            // unregistered client only produces a log line, and errors are logged.
            if (controller.getSipService().getRegistrationState() != 0 && !NetworkState.isWifiConnected())
            {
              ServiceLog.info("OtaDownloadHelper", "no wifi && client was registered; dereg.");
              controller.getSipService().deregister();
              // Holds this thread for four seconds after deregistering, which delays every later
              // step of run, including the result message.
              Thread.sleep(4000L);
              voipOver3g = false;
            }
            else if (NetworkState.isWifiConnected())
            {
              ServiceLog.info("OtaDownloadHelper", "wifi connected; no need to dereg.");
              voipOver3g = false;
            }
            else
            {
              if (controller.getSipService().getRegistrationState() == 0)
              {
                ServiceLog.info("OtaDownloadHelper", "client was not registered before; no need to dereg.");
              }
              voipOver3g = false;
            }
          }
          catch (Exception e)
          {
            Util.logException("OtaDownloadHelper", e);
            voipOver3g = false;
          }
        }
        else if (this.settings.cellularMode.equalsIgnoreCase("GPRS_MINIMAL"))
        {
          SettingsStore.setCellularMode(this.owner.mContext, 1);
          voipOver3g = false;
        }
        else if (this.settings.cellularMode.equalsIgnoreCase("GPRS_DYNAMIC"))
        {
          SettingsStore.setCellularMode(this.owner.mContext, 3);
          voipOver3g = false;
        }
        else if (this.settings.cellularMode.equalsIgnoreCase("GPRS_LOCAL_NETWORK"))
        {
          SettingsStore.setCellularMode(this.owner.mContext, 2);
          voipOver3g = false;
        }
        else if (this.settings.cellularMode.equalsIgnoreCase("GPRS_DYNAMIC_VOIP"))
        {
          SettingsStore.setCellularMode(this.owner.mContext, 3);
          voipOver3g = true;
        }
        else
        {
          voipOver3g = false;
        }
        // Same two keys and synchronous commit as in applySettings, written for every non-empty
        // mode value, recognised or not.
        SharedPreferences.Editor editor = this.owner.mContext.getSharedPreferences("SharedPrefsMcClient", Context.MODE_PRIVATE).edit();
        editor.putBoolean("VoIPover3GAllowed", voipOver3g);
        editor.putBoolean("VoIPover3GEnabled", voipOver3g);
        editor.commit();
      }
      else if (this.settings.resetCellularMode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCellularMode(this.owner.mContext, 2);
        SharedPreferences.Editor editor = this.owner.mContext.getSharedPreferences("SharedPrefsMcClient", Context.MODE_PRIVATE).edit();
        editor.putBoolean("VoIPover3GAllowed", false);
        editor.putBoolean("VoIPover3GEnabled", false);
        editor.commit();
      }
      if (!Util.isEmpty(this.settings.autoStart))
      {
        OtaDownloadHelper.settingsChanged = true;
        // Converted before Util.reloadSettings so the OTA value, not a reloaded one, is what
        // setAutoStart writes.
        boolean autoStart = Util.toBoolean(this.settings.autoStart);
        Util.reloadSettings();
        SettingsStore.setAutoStart(this.owner.mContext, autoStart);
      }
      else if (this.settings.resetAutoStart)
      {
        OtaDownloadHelper.settingsChanged = true;
        Util.reloadSettings();
        SettingsStore.setAutoStart(this.owner.mContext, false);
      }
      if (!Util.isEmpty(this.settings.proxyPort))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setProxyPort(this.owner.mContext, this.settings.proxyPort);
      }
      else if (this.settings.resetProxyPort)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setProxyPort(this.owner.mContext, "448");
      }
      if (!Util.isEmpty(this.settings.operationMode))
      {
        OtaDownloadHelper.settingsChanged = true;
        // Runs for any non-empty operation mode. Unknown names store no mode, but the preparation
        // call and settingsChanged still happen.
        Util.prepareOperationModeChange();
        if (this.settings.operationMode.equalsIgnoreCase("GSM_MODE"))
        {
          SettingsStore.setOperationMode(this.owner.mContext, 0);
        }
        if (this.settings.operationMode.equalsIgnoreCase("SINGLE_MODE"))
        {
          SettingsStore.setOperationMode(this.owner.mContext, 0);
        }
        if (this.settings.operationMode.equalsIgnoreCase("DUAL_MODE"))
        {
          SettingsStore.setOperationMode(this.owner.mContext, 1);
        }
      }
      else if (this.settings.resetOperationMode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setOperationMode(this.owner.mContext, DefaultSettings.getOperationMode());
      }
      if (!Util.isEmpty(this.settings.debugLogging))
      {
        OtaDownloadHelper.settingsChanged = true;
        // The enabled branch also raises the live log level at once, so the log calls later in
        // this run already use level 2.
        if (Util.toBoolean(this.settings.debugLogging))
        {
          SettingsStore.setLogLevel(this.owner.mContext, 2);
          ServiceLog.setLogLevel(2);
        }
        else
        {
          SettingsStore.setLogLevel(this.owner.mContext, 0);
          ServiceLog.setLogLevel(0);
        }
      }
      else if (this.settings.resetDebugLogging)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setLogLevel(this.owner.mContext, 0);
      }
      if (!Util.isEmpty(this.settings.identityMode))
      {
        OtaDownloadHelper.settingsChanged = true;
        // Each name is tested separately. Only ENTERPRISE_ONLY and DUAL_IDENTITY write a value;
        // other text writes nothing.
        if (this.settings.identityMode.equalsIgnoreCase("ENTERPRISE_ONLY"))
        {
          SettingsStore.setIdentityMode(this.owner.mContext, 0);
        }
        if (this.settings.identityMode.equalsIgnoreCase("DUAL_IDENTITY"))
        {
          SettingsStore.setIdentityMode(this.owner.mContext, 1);
        }
      }
      else if (this.settings.resetIdentityMode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setIdentityMode(this.owner.mContext, 1);
      }
      if (!Util.isEmpty(this.settings.dtmfPrefix))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setDtmfPrefix(this.owner.mContext, this.settings.dtmfPrefix);
      }
      else if (this.settings.resetDtmfPrefix)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setDtmfPrefix(this.owner.mContext, "#*");
      }
      // Same dual write as in applySettings: the certificate goes to the store and to the file
      // "ce" under the data directory.
      if (!Util.isEmpty(this.settings.certificate))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCertificate(this.owner.mContext, this.settings.certificate);
        FileHelper.write(new File(Util.getDataDirectory() + "ce"), this.settings.certificate);
      }
      else if (this.settings.resetCertificate)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCertificate(this.owner.mContext, "");
        FileHelper.write(new File(Util.getDataDirectory() + "ce"), "");
      }
      // The private key is likewise written both to the settings store and to the file "pi" under
      // the data directory, and a reset likewise empties both.
      if (!Util.isEmpty(this.settings.privateKey))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPrivateKey(this.owner.mContext, this.settings.privateKey);
        FileHelper.write(new File(Util.getDataDirectory() + "pi"), this.settings.privateKey);
      }
      else if (this.settings.resetPrivateKey)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPrivateKey(this.owner.mContext, "");
        FileHelper.write(new File(Util.getDataDirectory() + "pi"), "");
      }
      if (!Util.isEmpty(this.settings.displayName))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setDisplayName(this.owner.mContext, this.settings.displayName);
      }
      else if (this.settings.resetDisplayName)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setDisplayName(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.callThroughEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCallThroughEnabled(this.owner.mContext, Util.toBoolean(this.settings.callThroughEnabled));
      }
      else if (this.settings.resetCallThrough)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCallThroughEnabled(this.owner.mContext, false);
      }
      if (!Util.isEmpty(this.settings.ringDelay))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setRingDelay(this.owner.mContext, this.settings.ringDelay);
      }
      else if (this.settings.resetRingDelay)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setRingDelay(this.owner.mContext, "0");
      }
      if (!Util.isEmpty(this.settings.outboundProxy))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setOutboundProxy(this.owner.mContext, this.settings.outboundProxy);
      }
      else if (this.settings.resetOutboundProxy)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setOutboundProxy(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.pickupCode))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPickupCode(this.owner.mContext, this.settings.pickupCode);
      }
      else if (this.settings.resetPickupCode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPickupCode(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.externalPrefix))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setExternalPrefix(this.owner.mContext, this.settings.externalPrefix);
      }
      else if (this.settings.resetExternalPrefix)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setExternalPrefix(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.outsideLinePrefix))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setExternalPrefix(this.owner.mContext, this.settings.outsideLinePrefix);
      }
      else if (this.settings.resetOutsideLinePrefix)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setExternalPrefix(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.callForwardCode))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCallForwardCode(this.owner.mContext, this.settings.callForwardCode);
      }
      else if (this.settings.resetCallForwardCode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setCallForwardCode(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.lcrEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setLcrEnabled(this.owner.mContext, Util.toBoolean(this.settings.lcrEnabled));
      }
      else if (this.settings.resetLcrEnabled)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setLcrEnabled(this.owner.mContext, false);
      }
      if (!Util.isEmpty(this.settings.wlanSsid))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setWlanSsid(this.owner.mContext, this.settings.wlanSsid);
      }
      else if (this.settings.resetWlanSsid)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setWlanSsid(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.wlanUsername))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setWlanUsername(this.owner.mContext, this.settings.wlanUsername);
      }
      else if (this.settings.resetWlanUsername)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setWlanUsername(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.wlanPassword))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setWlanPassword(this.owner.mContext, this.settings.wlanPassword);
      }
      else if (this.settings.resetWlanPassword)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setWlanPassword(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.connectThreshold))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setConnectThreshold(this.owner.mContext, this.settings.connectThreshold);
      }
      else if (this.settings.resetConnectThreshold)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setConnectThreshold(this.owner.mContext, "-75.0");
      }
      if (!Util.isEmpty(this.settings.disconnectThreshold))
      {
        OtaDownloadHelper.settingsChanged = true;
        ServiceLog.debug("OtaDownloadHelper", "ota.DisconnectThreshold" + this.settings.disconnectThreshold);
        SettingsStore.setDisconnectThreshold(this.owner.mContext, this.settings.disconnectThreshold);
      }
      else if (this.settings.resetDisconnectThreshold)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setDisconnectThreshold(this.owner.mContext, "-80.0");
      }
      if (!Util.isEmpty(this.settings.handoverEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setHandoverEnabled(this.owner.mContext, Util.toBoolean(this.settings.handoverEnabled));
      }
      else if (this.settings.resetHandover)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setHandoverEnabled(this.owner.mContext, true);
      }
      if (!Util.isEmpty(this.settings.exceptionNumbers))
      {
        OtaDownloadHelper.settingsChanged = true;
        ExceptionNumbers.setNumbers(this.settings.exceptionNumbers);
      }
      else if (this.settings.resetExceptionNumbers)
      {
        OtaDownloadHelper.settingsChanged = true;
        ExceptionNumbers.setNumbers("");
      }
      if (!Util.isEmpty(this.settings.registrationInterval))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setRegistrationInterval(this.owner.mContext, this.settings.registrationInterval);
      }
      else if (this.settings.resetRegistrationInterval)
      {
        OtaDownloadHelper.settingsChanged = true;
        // The default interval is stored as the text "120", the same form as an OTA-supplied
        // value.
        SettingsStore.setRegistrationInterval(this.owner.mContext, String.valueOf(120));
      }
      if (!Util.isEmpty(this.settings.keepAliveEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setKeepAliveEnabled(this.owner.mContext, Util.toBoolean(this.settings.keepAliveEnabled));
      }
      else if (this.settings.resetKeepAlive)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setKeepAliveEnabled(this.owner.mContext, false);
      }
      if (!Util.isEmpty(this.settings.sipTransport))
      {
        OtaDownloadHelper.settingsChanged = true;
        // Locale.US keeps upper-casing independent of the device language.
        SettingsStore.setSipTransport(this.owner.mContext, this.settings.sipTransport.toUpperCase(Locale.US));
      }
      else if (this.settings.resetSipTransport)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSipTransport(this.owner.mContext, "TCP");
      }
      if (!Util.isEmpty(this.settings.voipCodec))
      {
        OtaDownloadHelper.settingsChanged = true;
        String codec;
        // Only "ilbc" or "Robust" on a device where iLBC is supported selects iLBC. Everything
        // else, including "ilbc" on an unsupported device, stores the u-law name.
        if (!"ilbc".equalsIgnoreCase(this.settings.voipCodec) && !"Robust".equalsIgnoreCase(this.settings.voipCodec)
            || !Util.isIlbcSupported())
        {
          try
          {
            codec = this.owner.mContext.getString(R.string.settings_voip_codec_ulaw);
          }
          catch (Exception e)
          {
            codec = "G.711 u-law";
          }
        }
        else
        {
          try
          {
            codec = this.owner.mContext.getString(R.string.settings_voip_codec_ilbc);
          }
          catch (Exception e)
          {
            codec = "iLBC";
          }
        }
        SettingsStore.setVoipCodec(this.owner.mContext, codec);
      }
      else if (this.settings.resetVoipCodec)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setVoipCodec(this.owner.mContext, "G.711 u-law");
      }
      if (!Util.isEmpty(this.settings.presenceServer))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceServer(this.settings.presenceServer);
      }
      else if (this.settings.resetPresenceServer)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceServer("");
      }
      if (!Util.isEmpty(this.settings.presenceEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        // Presence can only be switched on here when a presence account is configured; otherwise
        // false is stored.
        if (!Util.isEmpty(ClientConfig.getPresenceAccount()))
        {
          SettingsStore.setPresenceEnabled(Util.toBoolean(this.settings.presenceEnabled));
        }
        else
        {
          SettingsStore.setPresenceEnabled(false);
        }
      }
      else if (this.settings.resetPresenceEnabled)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceEnabled(false);
      }
      if (!Util.isEmpty(this.settings.anonymousPrefix))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setAnonymousPrefix(this.owner.mContext, this.settings.anonymousPrefix);
        System.out.println("AnonymousPrefix set to " + this.settings.anonymousPrefix);
      }
      else if (this.settings.resetAnonymousPrefix)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setAnonymousPrefix(this.owner.mContext, "");
      }
      if (!Util.isEmpty(this.settings.featureFileEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setFeatureFileEnabled(this.owner.mContext, Util.toBoolean(this.settings.featureFileEnabled));
      }
      else if (this.settings.resetFeatureFileEnabled)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setFeatureFileEnabled(this.owner.mContext, false);
      }
      if (!Util.isEmpty(this.settings.lcrEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setLcrEnabled(this.owner.mContext, Util.toBoolean(this.settings.lcrEnabled));
      }
      else if (this.settings.resetLcrEnabled)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setLcrEnabled(this.owner.mContext, false);
      }
      if (Util.isNotEmpty(this.settings.noiseSuppressionEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setNoiseSuppressionEnabled(this.owner.mContext, Util.toBoolean(this.settings.noiseSuppressionEnabled));
      }
      else if (this.settings.resetNoiseSuppression)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setNoiseSuppressionEnabled(this.owner.mContext, false);
      }
      if (Util.isNotEmpty(this.settings.noiseSuppressionLevel))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setNoiseSuppressionLevel(this.owner.mContext, this.settings.noiseSuppressionLevel);
      }
      else if (this.settings.resetNoiseSuppressionLevel)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setNoiseSuppressionLevel(this.owner.mContext, "0.6");
      }
      if (Util.isNotEmpty(this.settings.dscpRtp))
      {
        int dscp;
        try
        {
          // Falls back to 46 on parse failure and stores only values in 0..63; out-of-range
          // numbers such as 64 are dropped and do not count as a change.
          dscp = Integer.parseInt(this.settings.dscpRtp);
        }
        catch (Exception e)
        {
          Util.logException("OtaDownloadHelper", "Exception: ota dscp value is not an int", e);
          dscp = 46;
        }
        if (dscp >= 0 && dscp <= 63)
        {
          OtaDownloadHelper.settingsChanged = true;
          SettingsStore.setString(this.owner.mContext, "MiscSettings", "Dscp-Rtp", "" + dscp);
        }
      }
      else if (this.settings.resetDscpRtp)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setString(this.owner.mContext, "MiscSettings", "Dscp-Rtp", "46");
      }
      if (Util.isNotEmpty(this.settings.restrictedMode))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setRestrictedMode(this.owner.mContext, Util.toBoolean(this.settings.restrictedMode));
      }
      else if (this.settings.resetRestrictedMode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setRestrictedMode(this.owner.mContext, Util.isRestrictedDevice());
      }
      if (Util.isNotEmpty(this.settings.voipMicVolume))
      {
        OtaDownloadHelper.settingsChanged = true;
        // A non-numeric volume throws here and ends the settings block, but run continues with the
        // restart check and result message.
        int volume = Integer.parseInt(this.settings.voipMicVolume);
        ServiceLog.debug("OtaDownloadHelper",
            "ota.VoipMicVolume: " + this.settings.voipMicVolume + "; value: " + volume + "; Util.isHTCOne(): "
            + Util.isHTCOne());
        // Clamping is the same on both branches: the range is -4..9 before the offset. For
        // example, -10 is clamped to -4 and stored as 0.
        if (Util.isHTCOne())
        {
          if (volume > 9)
          {
            volume = 9;
          }
          else if (volume < -4)
          {
            volume = -4;
          }
        }
        else if (volume > 9)
        {
          volume = 9;
        }
        else if (volume < -4)
        {
          volume = -4;
        }
        ServiceLog.debug("OtaDownloadHelper", "value: " + volume);
        // the stored volume is offset so that -4 maps to 0
        volume += 4;
        AudioSettings.setMicVolume(this.owner.mContext, volume);
      }
      else if (this.settings.resetVoipMicVolume)
      {
        OtaDownloadHelper.settingsChanged = true;
        AudioSettings.setMicVolume(this.owner.mContext, DefaultSettings.getMicVolume());
      }
      if (Util.isNotEmpty(this.settings.micAlc))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setMicAlc(this.owner.mContext, Util.toBoolean(this.settings.micAlc));
        ServiceLog.debug("OtaDownloadHelper", "ota.MicAlc: " + this.settings.micAlc + "; ");
      }
      else if (this.settings.resetMicAlc)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setMicAlc(this.owner.mContext, false);
      }
      // Applied after the restricted-mode field, so a restricted device always ends this block
      // with restricted mode on.
      if (Util.isRestrictedDevice())
      {
        SettingsStore.setRestrictedMode(this.owner.mContext, true);
      }
      if (Util.isNotEmpty(this.settings.corporatePhonebookEnabled))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setBoolean(this.owner.mContext, "MiscSettings", "corporate_phonebook_enabled", Util.toBoolean(this.settings.corporatePhonebookEnabled));
      }
      else if (this.settings.resetCorporatePhonebook)
      {
        OtaDownloadHelper.settingsChanged = true;
        // Resetting turns the corporate phonebook on.
        SettingsStore.setBoolean(this.owner.mContext, "MiscSettings", "corporate_phonebook_enabled", true);
      }
      if (Util.isNotEmpty(this.settings.presenceNoIm))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceNoIm(Util.toBoolean(this.settings.presenceNoIm));
        ServiceLog.debug("OtaDownloadHelper", "ota.PresenceNoIM: " + this.settings.presenceNoIm + "; ");
      }
      else if (this.settings.resetPresenceNoIm)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceNoIm(false);
      }
      if (Util.isNotEmpty(this.settings.presenceUsesBss))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceUsesBss(Util.toBoolean(this.settings.presenceUsesBss));
        ServiceLog.debug("OtaDownloadHelper", "ota.PresenceUsesBss: " + this.settings.presenceUsesBss + "; ");
      }
      else if (this.settings.resetPresenceUsesBss)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceUsesBss(false);
      }
      if (Util.isNotEmpty(this.settings.presenceSimpleName))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceSimpleName(this.settings.presenceSimpleName);
        ServiceLog.debug("OtaDownloadHelper", "ota.PresenceSimpleName: " + this.settings.presenceSimpleName + "; ");
      }
      else if (this.settings.resetPresenceSimpleName)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setPresenceSimpleName("");
      }
      if (Util.isNotEmpty(this.settings.simSwitchActive))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setSimSwitchActive(Util.toBoolean(this.settings.simSwitchActive));
        ServiceLog.debug("OtaDownloadHelper", "ota.SimSwitchActive: " + this.settings.simSwitchActive + "; ");
      }
      else if (this.settings.resetSimSwitchActive)
      {
        OtaDownloadHelper.settingsChanged = true;
        // The default for the SIM switch comes from DefaultSettings.
        SettingsStore.setSimSwitchActive(DefaultSettings.isSimSwitchActive());
      }
      if (Util.isNotEmpty(this.settings.ussdCode))
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setUssdCode(this.owner.mContext, this.settings.ussdCode);
      }
      else if (this.settings.resetUssdCode)
      {
        OtaDownloadHelper.settingsChanged = true;
        SettingsStore.setUssdCode(this.owner.mContext, "");
      }
    }
    catch (Exception e)
    {
      // Logged only. Control falls through to the restart check, so a partly applied payload still
      // gets a result message and its downloads.
      Util.logException("OtaDownloadHelper", e);
    }
    // Only these seven reset flags force an activity restart; supplying new values for the same
    // settings does not. For example, a payload that only resets the USSD code restarts the
    // activity, while one that sets a new USSD code does not.
    if (this.settings.resetPresenceEnabled || this.settings.resetPresenceNoIm || this.settings.resetOperationMode || this.settings.resetUssdCode
        || this.settings.resetCellularMode || this.settings.resetPresenceUsesBss || this.settings.resetPresenceSimpleName)
    {
      ServiceLog.warn("OtaDownloadHelper", "restart MCClient main activity (required to apply new settings)");
      // Any of the four presence resets also clears the contact cache and sets the stored contact
      // sync state to "1". It then restarts the presence manager, which is built from the
      // application context of the context held before the activity restart, or of the current
      // context when none is held.
      if (this.settings.resetPresenceEnabled || this.settings.resetPresenceSimpleName || this.settings.resetPresenceNoIm || this.settings.resetPresenceUsesBss)
      {
        ContactCache.clear();
        Context context = this.owner.mContext != null ? this.owner.mContext : Util.getCurrentContext();
        SettingsStore.setContactSyncState(context, "1");
        PresenceManager.getInstance(context.getApplicationContext()).restart();
      }
      // With no held context, MCClient.ensureStarted is asked to bring the client up. The explicit
      // startActivity below is then skipped because it needs a context.
      if (this.owner.mContext == null)
      {
        Util.log("OtaDownloadHelper", "mContext == null; get a context and restart the activity.", LogLevel.DEBUG);
        MCClient.ensureStarted();
      }
      // A new task flag is needed because the activity is started from a non-activity thread and
      // possibly from a non-activity context.
      Intent intent = new Intent();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      {
        // FLAG_ACTIVITY_CLEAR_TASK is only added on API 11 and later, and older platforms get
        // FLAG_ACTIVITY_NEW_TASK alone in the else branch. Because the newer constant is used
        // behind this version check, the method suppresses the InlinedApi lint check.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      }
      else
      {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      // Marks the launch as a restart for MCClient.
      intent.putExtra(MCClient.EXTRA_RESTART, true);
      if (this.owner.mContext != null)
      {
        this.owner.mContext.startActivity(intent.setClass(this.owner.mContext, MCClient.class));
      }
      ServiceLog.debug("MCClient", "restart");
      // The helper's context is replaced by Util.getCurrentContext and its alert dialog is rebound
      // to it. The result text, the feature-file and LCR writes and both downloads below use this
      // context rather than the one held before the restart.
      this.owner.mContext = Util.getCurrentContext();
      this.owner.mAlertDialog.setContext(this.owner.mContext);
    }
    // Result codes for the handler: 0 when downloadResult reports success, otherwise 1, both
    // carrying the OTA-specific message text. With no downloadResult, code 1 is sent with the
    // ota_download_failed string from the helper's context. The message is posted before either
    // download starts.
    Message message = Message.obtain();
    if (OtaSettings.downloadResult != null)
    {
      if (OtaSettings.downloadResult.isSuccessful())
      {
        message.what = 0;
      }
      else
      {
        message.what = 1;
      }
      message.obj = OtaSettings.downloadResult.getMessage(ResultSource.OTA);
    }
    else
    {
      message.obj = this.owner.mContext.getString(R.string.ota_download_failed);
      message.what = 1;
    }
    this.owner.mHandler.sendMessage(message);
    ServiceLog.info("OtaDownloadHelper", "OTA:alert!=null? " + (this.owner.mAlertDialog != null));
    // Same logic as downloadFeatureFile, with the helper's alert dialog as listener. It runs after
    // any context swap, so it uses the current context and dialog.
    if (this.settings.featureFileEnabled != null)
    {
      try
      {
        if (Util.toBoolean(this.settings.featureFileEnabled))
        {
          SettingsStore.setFeatureFileEnabled(this.owner.mContext, true);
          SettingsStore.setString(this.owner.mContext, "MiscSettings", "feature_file_download_url", this.settings.featureFileDownloadUrl);
          FeatureFileDownloader.download(this.owner.mContext, this.owner.mContext != null, this.settings.featureFileDownloadUrl, this.owner.mAlertDialog, this.settings.featureFileVersion);
        }
        else
        {
          SettingsStore.setFeatureFileEnabled(this.owner.mContext, false);
        }
      }
      catch (Exception e)
      {
        Util.logException("OtaDownloadHelper", e);
      }
    }
    // Same logic as downloadLcrFile. The enabled flag is written first, and the URL only after the
    // download call returns without an exception.
    if (this.settings.lcrEnabled != null)
    {
      SettingsStore.setBoolean(this.owner.mContext, "LcrSettings", "lcr_enabled", Util.toBoolean(this.settings.lcrEnabled));
      if (Util.toBoolean(this.settings.lcrEnabled))
      {
        try
        {
          LcrDownloader.download(this.owner.mContext, this.owner.mContext != null, this.settings.lcrDownloadUrl, this.owner.mAlertDialog);
          SettingsStore.setString(this.owner.mContext, "LcrSettings", "lcr_download_url", this.settings.lcrDownloadUrl);
        }
        catch (Exception e)
        {
          Util.logException("OtaDownloadHelper", e);
        }
      }
    }
    // Closes the bracket opened by beginApply, then reloads settings once more after all writes
    // and download starts.
    this.settings.endApply();
    Util.reloadSettings();
    // Code 3 is sent only when settingsChanged is still false. The field is static and this class
    // only ever sets it to true, never back to false.
    if (!OtaDownloadHelper.settingsChanged)
    {
      this.owner.mHandler.sendEmptyMessage(3);
    }
    // Needs a non-null, successful downloadResult. The controller singleton is null-checked before
    // restartService, and this restart comes after the result message, both download starts and
    // the settings reload.
    if (OtaSettings.downloadResult != null && OtaSettings.downloadResult.isSuccessful())
    {
      SipServiceController controller = SipServiceController.getInstance();
      if (controller != null)
      {
        Util.log("OtaDownloadHelper", "Restarting sip service after successful OTA download...", LogLevel.DEBUG);
        controller.restartService();
      }
    }
  }
}
