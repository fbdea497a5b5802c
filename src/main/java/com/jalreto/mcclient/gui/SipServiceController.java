package com.jalreto.mcclient.gui;

import android.content.Context;
import android.content.Intent;

import com.jalreto.mcclient.service.SipService;
import com.jalreto.util.Util;

/**
 * Gives the user interface the SIP service and controls it.
 */
public final class SipServiceController {

	private static final SipServiceController INSTANCE = new SipServiceController();

	public static SipServiceController getInstance() {
		return INSTANCE;
	}

	/**
	 * The running SIP service, or null.
	 */
	public SipService getSipService() {
		return SipService.getInstance();
	}

	/**
	 * Stops and starts the SIP service, so that it runs with the stored settings.
	 */
	public void restartService() {
		Context context = Util.getCurrentContext();
		Intent intent = new Intent(context, SipService.class);
		context.stopService(intent);
		context.startService(intent);
	}
}
