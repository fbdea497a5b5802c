package com.jalreto.mcclient.gui.settings;

import android.app.Application;
import android.content.Context;

import com.jalreto.ota.server.OtaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.TreeMap;

/**
 * Starts the client as its host does, under Robolectric: the stand-in OTA server serves stubs/ota,
 * the client is provisioned with the URL of its settings.properties, MCClient is launched with the
 * SIP service that it starts, and the dialogs that it shows and the settings that it stored are
 * printed.
 * Run: mvn -B test -Dtest=StartMCClient
 */
@RunWith(RobolectricTestRunner.class)
public class StartMCClient {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		try (OtaServer server = new OtaServer(Paths.get("stubs/ota"))) {
			SettingsStore.setString(app, "MiscSettings", "ota_url", server.url("settings.properties"));
			OtaTestBase.launch();
		}
		for (String dialog : OtaTestBase.dialogs()) {
			System.out.println("Dialog: " + dialog);
		}
		for (String group : new String[] {SettingsStore.PREFS, "MiscSettings", "LcrSettings"}) {
			System.out.println(group + ": " + new TreeMap<>(app.getSharedPreferences(group, Context.MODE_PRIVATE).getAll()));
		}
	}
}
