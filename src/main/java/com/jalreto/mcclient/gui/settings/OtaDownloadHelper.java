package com.jalreto.mcclient.gui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.jalreto.mcclient.service.ui.FmcAlertDialog;

/**
 * Downloads the OTA settings for a context and applies them with an {@link OtaDownloadTask} on a
 * new worker thread; the results reach the user through an {@link OtaMessageHandler} on the main
 * looper.
 */
public final class OtaDownloadHelper {

	/**
	 * Takes the messages of a run instead of the dialog.
	 */
	public interface MessageListener {
		void onMessage(String message);
	}

	/**
	 * Set when a run stored a value or a reset; cleared when the next run begins.
	 */
	static boolean settingsChanged;
	/**
	 * Set when a run carried an Aastra configuration or licence; cleared when the next run begins.
	 */
	static boolean aastraUpdated;

	volatile Context mContext;
	final Handler mHandler;
	final FmcAlertDialog mAlertDialog = new FmcAlertDialog();
	/**
	 * Takes the OK button of the dialogs shown; may be null.
	 */
	public DialogInterface.OnClickListener messageCallback;
	public MessageListener messageListener;

	public OtaDownloadHelper(Context context) {
		mContext = context;
		mHandler = new OtaMessageHandler(this, Looper.getMainLooper());
		mAlertDialog.setContext(context);
	}

	public void start() {
		new Thread(() -> {
			OtaSettings settings = new OtaSettings();
			settings.download(mContext);
			new OtaDownloadTask(this, settings).run();
		}, "OtaDownloadHelper").start();
	}
}
