/*
 * Drives OtaDownloadHelper's handler directly with message codes 0 to 3 and checks what reaches
 * the user: a dialog, or messageListener once it is set. Messages are posted to the main looper,
 * so idle() has to run before any assertion. A second test launches the client against a missing
 * OTA file and counts the SIP service's activation attempts.
 */
package com.jalreto.mcclient.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.jalreto.mcclient.gui.ActivationController;
import com.jalreto.mcclient.service.SipService;
import com.o2.digitalphone.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtaMessageHandlerTest extends OtaTestBase {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachCodeReachesTheUser() throws Exception {
		OtaDownloadHelper helper = new OtaDownloadHelper(app);
		// Code 0 shows its text and also stores last_ota_download as a millisecond time string,
		// which must be under a minute old.
		helper.mHandler.obtainMessage(0, "downloaded").sendToTarget();
		idle();
		assertEquals(List.of("downloaded"), dialogs());
		long stored = Long.parseLong((String) stored("last_ota_download"));
		assertTrue(System.currentTimeMillis() - stored < 60000);

		// With activation turned off, code 1 shows the failure text and code 3 shows the ota_empty
		// text.
		SettingsStore.setBoolean(app, "MiscSettings", "activation_enabled", false);
		helper.mHandler.obtainMessage(1, "failed").sendToTarget();
		helper.mHandler.sendEmptyMessage(3);
		idle();
		assertEquals(Arrays.asList("downloaded", "failed", app.getString(R.string.ota_empty)), dialogs());

		List<String> heard = new ArrayList<>();
		// Once a listener is set, texts go to it and not to dialogs, so the dialog count stays at
		// 3; partner branding replaces the empty text with its own resource.
		helper.messageListener = heard::add;
		SettingsStore.setBoolean(app, "MiscSettings", "partner_branding", true);
		helper.mHandler.obtainMessage(1, "failed again").sendToTarget();
		helper.mHandler.sendEmptyMessage(3);
		idle();
		assertEquals(Arrays.asList("failed again", app.getString(R.string.ota_empty_nfon)), heard);
		assertEquals(3, dialogs().size());

		serve("sipUsername=bob");
		// Code 2 starts a new download of the served answer; finishOta waits for it to be applied.
		helper.mHandler.sendEmptyMessage(2);
		idle();
		finishOta();
		assertEquals("bob", stored("sip_username"));
	}

	@Test
	public void launchStartsTheSipServiceWhichRefusesEachActivationCheckOfAFailedRun() throws Exception {
		SettingsStore.setString(app, "MiscSettings", "ota_url", server.url("missing.properties"));
		launch();
		assertEquals(SipService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// One check for the missing licence, one queued by the failure message.
		assertEquals(2, ShadowLog.getLogsForTag("SipService").stream()
				.filter(item -> item.msg.equals("activation refused by the licence server")).count());
		// The failed run logs no error under the helper's tag, and the client is left needing
		// activation.
		assertTrue(ShadowLog.getLogsForTag("OtaDownloadHelper").stream().noneMatch(item -> item.type == Log.ERROR));
		assertTrue(ActivationController.getInstance().isActivationNeeded());
	}
}
