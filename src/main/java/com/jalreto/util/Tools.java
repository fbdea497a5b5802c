package com.jalreto.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalreto.mcclient.gui.settings.OtaDownloadHelper;
import com.jalreto.mcclient.service.ServiceLog;

/**
 * Messages, configuration flags and logging for the user interface.
 */
public final class Tools {

	private static final ServiceLog LOGGER = new ServiceLog();

	/**
	 * Shows the text in a dialog on the context; callback, which may be null, takes the OK button.
	 */
	public static void showMessage(Context context, String text, DialogInterface.OnClickListener callback) {
		new AlertDialog.Builder(context).setMessage(text).setPositiveButton(android.R.string.ok, callback).show();
	}

	/**
	 * Whether this client must be activated with a licence, as its configuration says; it must
	 * unless configured otherwise.
	 */
	public static boolean isActivationEnabled() {
		return flag("activation_enabled", true);
	}

	/**
	 * Whether this client carries a partner's branding, as its configuration says.
	 */
	public static boolean isPartnerBranding() {
		return flag("partner_branding", false);
	}

	private static boolean flag(String name, boolean otherwise) {
		Context context = Util.getCurrentContext();
		return context == null ? otherwise : context.getSharedPreferences("MiscSettings", Context.MODE_PRIVATE).getBoolean(name, otherwise);
	}

	/**
	 * Downloads the OTA settings and applies them for the context, on a worker thread.
	 */
	public static void checkForOta(Context context) {
		new OtaDownloadHelper(context).start();
	}

	public static void log(String tag, String message, LogLevel level) {
		ServiceLog.log(tag, message, level);
	}

	public static void logError(String tag, Exception e) {
		Util.logException(tag, e);
	}

	public static ServiceLog getLogger() {
		return LOGGER;
	}
}
