package com.jalreto.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.jalreto.mcclient.gui.settings.SettingsStore;
import com.jalreto.mcclient.service.ServiceLog;
import com.jalreto.mcclient.service.SipService;
import com.jalreto.mcclient.service.ui.AlertListener;
import com.jalreto.mcclient.sip.SipConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Helpers shared by the client: the current context, settings, logging and downloads.
 */
public final class Util {

	private static volatile Context currentContext;

	public static Context getCurrentContext() {
		return currentContext;
	}

	/**
	 * Registers the context that the client's work runs in, the activity on screen.
	 */
	public static void setCurrentContext(Context context) {
		currentContext = context;
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	/**
	 * True for "true", "1" and "yes", in any case.
	 */
	public static boolean toBoolean(String value) {
		return "true".equalsIgnoreCase(value) || "1".equals(value) || "yes".equalsIgnoreCase(value);
	}

	/**
	 * Brings the stored log level and SIP settings into the running client.
	 */
	public static void reloadSettings() {
		ServiceLog.setLogLevel(currentContext.getSharedPreferences(SettingsStore.PREFS, Context.MODE_PRIVATE).getInt("log_level", 1));
		SipConfiguration.getInstance().reload();
	}

	/**
	 * Drops the SIP registration before the operation mode changes; the SIP service registers again
	 * in the new mode when it restarts.
	 */
	public static void prepareOperationModeChange() {
		SipService service = SipService.getInstance();
		if (service != null) {
			service.deregister();
		}
	}

	/**
	 * The files directory of the current context, ending in a separator.
	 */
	public static String getDataDirectory() {
		return currentContext.getFilesDir().getAbsolutePath() + File.separator;
	}

	/**
	 * iLBC needs an ARMv7 or newer processor; the first ARM ABI alone is too slow for it.
	 */
	public static boolean isIlbcSupported() {
		return !"armeabi".equals(Build.SUPPORTED_ABIS[0]);
	}

	/**
	 * A device that cannot make cellular calls is restricted to VoIP.
	 */
	public static boolean isRestrictedDevice() {
		return !currentContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public static boolean isHTCOne() {
		return "HTC".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL.toUpperCase(Locale.US).contains("ONE");
	}

	public static void log(String tag, String message, LogLevel level) {
		ServiceLog.log(tag, message, level);
	}

	public static void logException(String tag, Exception e) {
		ServiceLog.log(tag, Log.getStackTraceString(e), LogLevel.ERROR);
	}

	public static void logException(String tag, String message, Exception e) {
		ServiceLog.log(tag, message + "\n" + Log.getStackTraceString(e), LogLevel.ERROR);
	}

	/**
	 * Fetches the body of an HTTP URL; any status but 200 fails with "HTTP" and the status.
	 */
	public static byte[] fetch(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			try (InputStream in = connection.getInputStream()) {
				return in.readAllBytes();
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Fetches a URL into the named file of the data directory and, when notify is set, tells the
	 * listener that the file was downloaded or why it was not; a failure is thrown on.
	 */
	static void downloadFile(boolean notify, String url, String name, AlertListener listener) throws IOException {
		try {
			Files.write(new File(getDataDirectory() + name).toPath(), fetch(url));
		} catch (IOException e) {
			if (notify) {
				listener.alert("The " + name + " file could not be downloaded: " + e.getMessage());
			}
			throw e;
		}
		if (notify) {
			listener.alert("The " + name + " file was downloaded.");
		}
	}
}
