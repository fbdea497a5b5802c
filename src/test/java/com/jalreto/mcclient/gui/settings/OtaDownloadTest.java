/*
 * Tests the OTA settings run from download to stored values and dialogs. Each test makes the local
 * server answer with a properties text through serve or apply from OtaTestBase. It then starts a
 * check by launching MCClient, by calling Tools.checkForOta, or by running an OtaDownloadTask on
 * its own thread. finishOta joins the worker and idles the main looper, and only after that are
 * the stored preferences and shown dialog texts read. Values are read from SettingsStore.PREFS
 * unless a group such as MiscSettings is named.
 */
package com.jalreto.mcclient.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalreto.mcclient.gui.MCClient;
import com.jalreto.mcclient.service.DownloadResult;
import com.jalreto.util.Tools;
import com.o2.digitalphone.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class OtaDownloadTest extends OtaTestBase {

	@Test
	public void launchAppliesTheServedSettings() throws Exception {
		// An old password is stored first, so the empty value at the end proves that
		// resetSipPassword cleared it rather than it never being set.
		SettingsStore.setSipPassword(app, "old");
		serve("sipUsername=alice\nsipDomain=sip.example.org\nresetSipPassword=true\nvoipCodec=g729\n");
		Robolectric.buildActivity(MCClient.class).setup();
		finishOta();
		assertEquals("alice", stored("sip_username"));
		assertEquals("sip.example.org", stored("sip_domain"));
		assertEquals("", stored("sip_password"));
		// The served g729 is not what gets stored; the test expects the ulaw codec string from the
		// resources.
		assertEquals(app.getString(R.string.settings_voip_codec_ulaw), stored("voip_codec"));
		// The count of 4 includes the reset flag, so every served key counts as a value.
		assertEquals(List.of("OTA settings downloaded: 4 values"), dialogs());
	}

	@Test
	public void resetFlagRestartsTheClientWhichDoesNotCheckAgain() throws Exception {
		serve("resetOperationMode=true\n");
		MCClient client = Robolectric.buildActivity(MCClient.class).setup().get();
		finishOta();
		// The reset writes DefaultSettings' operation mode back into the store.
		assertEquals(DefaultSettings.getOperationMode(), stored("operation_mode"));
		Intent restart = shadowOf(client).getNextStartedActivity();
		assertEquals(MCClient.class.getName(), restart.getComponent().getClassName());
		assertTrue(restart.getBooleanExtra(MCClient.EXTRA_RESTART, false));
		// The number of dialogs is taken before the relaunch with EXTRA_RESTART; since it is
		// unchanged afterwards, the relaunch showed no OTA result, which is how the test tells
		// that it did not check again.
		int shown = dialogs().size();
		Robolectric.buildActivity(MCClient.class, restart).setup();
		finishOta();
		assertEquals(shown, dialogs().size());
	}

	@Test
	public void presenceResetWithNoContextStartsTheClientAndStillReports() throws Exception {
		OtaDownloadHelper helper = new OtaDownloadHelper(app);
		// With no context on the helper, the task has to start MCClient from the application, and
		// that start carries no EXTRA_RESTART.
		helper.mContext = null;
		OtaSettings settings = new OtaSettings();
		settings.resetPresenceEnabled = true;
		// downloadResult is static and set by hand here; the dialog shows its text with "OTA " in
		// front.
		OtaSettings.downloadResult = new DownloadResult(true, "settings downloaded: 1 values");
		Thread worker = new Thread(new OtaDownloadTask(helper, settings));
		worker.start();
		worker.join();
		finishOta();
		// resetPresenceEnabled shows up as contact_sync_state "1".
		assertEquals("1", stored("contact_sync_state"));
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(MCClient.class.getName(), start.getComponent().getClassName());
		assertFalse(start.hasExtra(MCClient.EXTRA_RESTART));
		assertEquals(List.of("OTA settings downloaded: 1 values"), dialogs());
	}

	@Test
	public void privateKeyResetEmptiesTheStoredKeyAndItsFile() throws Exception {
		// A key is stored first so that the reset has something to empty, both in the preferences
		// and in the "pi" file of the files directory.
		apply("privateKey=old");
		apply("resetPrivateKey=true");
		assertEquals("", stored("private_key"));
		assertEquals("", Files.readString(new File(app.getFilesDir(), "pi").toPath()));
	}

	@Test
	public void cellularModesMapToTheirNumbersAndOnlyDynamicVoipAllowsVoipOver3g() throws Exception {
		String[] modes = {"GPRS_MINIMAL", "GPRS_LOCAL_NETWORK", "gprs_dynamic", "GPRS_DYNAMIC_VOIP"};
		// Mode names match regardless of case (gprs_dynamic), both dynamic modes map to 3, and
		// only GPRS_DYNAMIC_VOIP at index 3 turns the two VoIP-over-3G flags on.
		int[] numbers = {1, 2, 3, 3};
		for (int i = 0; i < modes.length; i++) {
			apply("cellularMode=" + modes[i]);
			assertEquals(numbers[i], stored("cellular_mode"));
			boolean voip = i == 3;
			assertEquals(voip, stored("VoIPover3GAllowed"));
			assertEquals(voip, stored("VoIPover3GEnabled"));
		}
	}

	@Test
	public void micVolumeIsClampedToMinus4To9AndStoredPlus4() throws Exception {
		String[] volumes = {"12", "-7", "3"};
		// Traced: 12 is clamped to 9 and stored as 13; -7 is clamped to -4 and stored as 0; 3 is
		// inside the range and stored as 7.
		int[] storedVolumes = {13, 0, 7};
		for (int i = 0; i < volumes.length; i++) {
			apply("voipMicVolume=" + volumes[i]);
			assertEquals(storedVolumes[i], stored("mic_volume"));
		}
	}

	@Test
	public void dscpOutsideTheSixBitRangeIsNotStored() throws Exception {
		SettingsStore.setString(app, "MiscSettings", "Dscp-Rtp", "10");
		apply("dscpRtp=64");
		apply("dscpRtp=-1");
		// 64 and -1 fall outside 0 to 63, so the earlier "10" survives; 63 is the top of the range
		// and is stored as a string.
		assertEquals("10", stored("MiscSettings", "Dscp-Rtp"));
		apply("dscpRtp=63");
		assertEquals("63", stored("MiscSettings", "Dscp-Rtp"));
	}

	@Test
	public void failedDownloadTellsItsReason() throws Exception {
		// The server has no such file and answers 404, which appears in the failure text.
		SettingsStore.setString(app, "MiscSettings", "ota_url", server.url("missing.properties"));
		Tools.checkForOta(app);
		finishOta();
		// With an empty URL the failure names the missing OTA URL, and each failure is followed by
		// the ota_empty text.
		SettingsStore.setString(app, "MiscSettings", "ota_url", "");
		Tools.checkForOta(app);
		finishOta();
		assertEquals(Arrays.asList("OTA settings download failed: HTTP 404", app.getString(R.string.ota_empty),
				"OTA settings download failed: no OTA URL is set", app.getString(R.string.ota_empty)), dialogs());
	}

	@Test
	public void answerWithNoValuesSaysNothingChangedEachTime() throws Exception {
		apply("sipUsername=alice");
		apply("");
		apply("");
		String empty = app.getString(R.string.ota_empty);
		// Each empty answer shows "0 values" followed by the ota_empty text, and the second empty
		// run repeats both, so the note is not limited to the first time.
		assertEquals(Arrays.asList("OTA settings downloaded: 1 values", "OTA settings downloaded: 0 values", empty,
				"OTA settings downloaded: 0 values", empty), dialogs());
	}
}
