package com.jalreto.mcclient.service.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalreto.util.Tools;

/**
 * Shows what it is told as a dialog on its context, on the main thread, whichever thread tells it.
 */
public final class FmcAlertDialog implements AlertListener {

	private volatile Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void alert(final String message) {
		final Context target = context;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(() -> Tools.showMessage(target, message, null));
		}
	}
}
