/*
 * Stand-in for the SIP service's link to the SIP registrar and the licence server, which can't be
 * had here. It sends no SIP: it counts as registered from its start until deregister() and keeps
 * that state; the licence server refuses every activation.
 */
package com.jalreto.mcclient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SipService extends Service {

	private static volatile SipService instance;

	private volatile int registrationState;

	/**
	 * The running service, or null.
	 */
	public static SipService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registrationState = 1;
		instance = this;
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 0 when not registered.
	 */
	public int getRegistrationState() {
		return registrationState;
	}

	public void deregister() {
		registrationState = 0;
		ServiceLog.info("SipService", "deregistered");
	}

	/**
	 * Asks the licence server to activate the client; it refuses.
	 */
	public void startActivation() {
		ServiceLog.warn("SipService", "activation refused by the licence server");
	}
}
