package com.jalreto.mcclient.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalreto.mcclient.service.SipService;
import com.jalreto.util.Tools;
import com.jalreto.util.Util;

/**
 * The client's main activity and start. Every launch starts the SIP service; a normal launch checks
 * for OTA settings, and a restart that applied them, marked by {@link #EXTRA_RESTART}, does not
 * check again.
 */
public class MCClient extends Activity {

	public static final String EXTRA_RESTART = "com.jalreto.mcclient.gui.MCClient.EXTRA_RESTART";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setCurrentContext(this);
		startService(new Intent(this, SipService.class));
		if (!getIntent().getBooleanExtra(EXTRA_RESTART, false)) {
			Tools.checkForOta(this);
		}
	}

	/**
	 * Starts MCClient from the application context when none is running.
	 */
	public static void ensureStarted() {
		Context current = Util.getCurrentContext();
		if (current == null || current instanceof MCClient && !((Activity) current).isDestroyed()) {
			return;
		}
		Context application = current.getApplicationContext();
		application.startActivity(new Intent(application, MCClient.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
