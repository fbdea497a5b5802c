package com.jalreto.mcclient.gui.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.jalreto.mcclient.gui.MCClient;
import com.jalreto.mcclient.service.SipService;
import com.jalreto.ota.server.OtaServer;
import com.jalreto.util.Tools;
import com.jalreto.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves OTA answers from a local stand-in OTA server and runs the client's OTA check against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OtaTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	OtaServer server;
	Application app;

	@Before
	public void startServer() throws IOException {
		server = new OtaServer(folder.getRoot().toPath());
		app = RuntimeEnvironment.getApplication();
		Util.setCurrentContext(app);
	}

	@After
	public void stopServer() {
		server.close();
	}

	/** Writes a file that the server serves and returns its URL. */
	String file(String name, String text) throws IOException {
		Files.writeString(folder.getRoot().toPath().resolve(name), text);
		return server.url(name);
	}

	/** Makes the answer the OTA settings that the client is provisioned with. */
	void serve(String answer) throws IOException {
		SettingsStore.setString(app, "MiscSettings", "ota_url", file("ota.properties", answer));
	}

	/** Checks for OTA settings with the answer served and waits until all is applied and shown. */
	void apply(String answer) throws Exception {
		serve(answer);
		Tools.checkForOta(app);
		finishOta();
	}

	/** Waits for the OTA worker threads, then runs what they posted to the main looper. */
	static void finishOta() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("OtaDownloadHelper")) {
				thread.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Launches MCClient as its host does: Robolectric records the service that the activity starts
	 * but does not create it, so the SIP service is created from that intent between the activity's
	 * create and the rest of its lifecycle; then waits for the OTA run.
	 */
	static void launch() throws InterruptedException {
		ActivityController<MCClient> client = Robolectric.buildActivity(MCClient.class).create();
		Robolectric.buildService(SipService.class, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService()).create();
		client.start().postCreate(null).resume().visible();
		finishOta();
	}

	Object stored(String group, String key) {
		return app.getSharedPreferences(group, Context.MODE_PRIVATE).getAll().get(key);
	}

	Object stored(String key) {
		return stored(SettingsStore.PREFS, key);
	}

	/** The texts of all dialogs shown, oldest first. */
	static List<String> dialogs() {
		List<String> texts = new ArrayList<>();
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			texts.add(shadowOf((AlertDialog) dialog).getMessage().toString());
		}
		return texts;
	}
}
