/*
 * Checks what an applied OTA answer does besides storing values. It covers the feature and LCR
 * files downloaded into the files directory with their dialogs, the SIP service stop and start
 * that follows, and how GPRS_OFF deregisters depending on the active network type. Every answer
 * goes through apply, so results are read only after the worker has finished and the main looper
 * is idle.
 */
package com.jalreto.mcclient.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalreto.mcclient.service.SipService;
import com.jalreto.util.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

public class OtaSideEffectsTest extends OtaTestBase {

	@Test
	public void featureAndLcrFilesArriveAndTheSipServiceRestarts() throws Exception {
		// The files are served from the same folder as the answer, so their URLs point at the
		// local server.
		String features = file("features.xml", "<features/>");
		String lcr = file("lcr.csv", "0044;voip");
		apply("featureFileEnabled=true\nfeatureFileDownloadUrl=" + features + "\nfeatureFileVersion=7\n"
				+ "lcrEnabled=true\nlcrDownloadUrl=" + lcr + "\n");
		assertEquals("<features/>", Files.readString(new File(app.getFilesDir(), "features").toPath()));
		assertEquals("0044;voip", Files.readString(new File(app.getFilesDir(), "lcr").toPath()));
		assertEquals(features, stored("MiscSettings", "feature_file_download_url"));
		assertEquals("7", stored("MiscSettings", "feature_file_version"));
		assertEquals(lcr, stored("LcrSettings", "lcr_download_url"));
		assertEquals(true, stored("LcrSettings", "lcr_enabled"));
		// The download notices are the second and third dialogs, features before lcr.
		assertEquals("The features file was downloaded.", dialogs().get(1));
		assertEquals("The lcr file was downloaded.", dialogs().get(2));
		String sipService = SipService.class.getName();
		// A stop followed by a start of SipService is the restart that the answer causes.
		assertEquals(sipService, shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(sipService, shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void failedLcrDownloadKeepsNoUrlAndTellsWhy() throws Exception {
		apply("lcrEnabled=true\nlcrDownloadUrl=" + server.url("missing.csv") + "\n");
		// When the LCR file fails to download, its URL is not kept.
		assertNull(stored("LcrSettings", "lcr_download_url"));
		assertEquals("The lcr file could not be downloaded: HTTP 404", dialogs().get(1));
	}

	@Test
	public void failedOtaDownloadLeavesTheSipServiceRunning() throws Exception {
		apply("lcrEnabled=false");
		// The first run has already started services; clearing that record lets the last check
		// show that the failed run started none.
		shadowOf(app).clearStartedServices();
		SettingsStore.setString(app, "MiscSettings", "ota_url", server.url("missing.properties"));
		Tools.checkForOta(app);
		finishOta();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void cellularOffDeregistersOnlyWithoutWifi() throws Exception {
		// Creating the service makes it the instance that GPRS_OFF can deregister, and its
		// registration state starts at 1.
		SipService service = Robolectric.buildService(SipService.class).create().get();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		apply("cellularMode=GPRS_OFF");
		// With Wi-Fi active, GPRS_OFF leaves the service registered.
		assertEquals(1, service.getRegistrationState());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		apply("cellularMode=GPRS_OFF");
		// With mobile data active, the same answer deregisters it, stores mode 0 and disallows
		// VoIP over 3G.
		assertEquals(0, service.getRegistrationState());
		assertEquals(0, stored("cellular_mode"));
		assertFalse((Boolean) stored("VoIPover3GAllowed"));
	}
}
