/*
 * Asks the current context's connectivity service whether the active network is Wi-Fi and
 * connected; the result is false when there is no active network or when it is of another type.
 */
package com.jalreto.mcclient.sip;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalreto.util.Util;

/**
 * The state of the device's network connection.
 */
public final class NetworkState {

	public static boolean isWifiConnected() {
		ConnectivityManager manager = (ConnectivityManager) Util.getCurrentContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
