/*
 * Handles the OTA messages that an OtaDownloadHelper posts to the given looper, and picks the
 * action from message.what. Code 0 records the current time as the last OTA download and shows the
 * text in message.obj. Code 1 delivers that text and may queue code 4. Code 2 starts an OTA check,
 * code 3 reports an empty OTA, and code 4 starts activation when it is needed. Each case reads the
 * owner's mContext, messageCallback and messageListener.
 */
package com.jalreto.mcclient.gui.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalreto.mcclient.gui.ActivationController;
import com.jalreto.mcclient.service.SipService;
import com.jalreto.util.LogLevel;
import com.jalreto.util.Tools;
import com.o2.digitalphone.R;

final class OtaMessageHandler extends Handler {
	 final OtaDownloadHelper owner;
	    
	OtaMessageHandler(final OtaDownloadHelper helper, Looper looper) {
		super(looper);
		owner = helper;
	}
	
	@Override
	public final synchronized void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// The time is stored as a string of epoch milliseconds.
			SettingsPreferences.setLastOtaDownload(owner.mContext, String.valueOf(System.currentTimeMillis()));
			Tools.showMessage(owner.mContext, (String) message.obj, owner.messageCallback);
			
			break;
			
		case 1:
			if (Tools.isActivationEnabled()) {
				// Queues code 4 on owner.mHandler instead of checking activation here.
				owner.mHandler.sendEmptyMessage(4);
			}
			// A non-null listener takes the text instead of a dialog.
			if (owner.messageListener != null){
				owner.messageListener.onMessage((String) message.obj);
			}
			else {
				Tools.showMessage(owner.mContext, (String) message.obj, owner.messageCallback);
			}

			
			break;

		case 2:
			Tools.checkForOta(owner.mContext);
			break;
			
		case 3:
			if (owner.messageListener != null){
				owner.messageListener.onMessage(Tools.isPartnerBranding() ? owner.mContext.getString(
						R.string.ota_empty_nfon) : owner.mContext
						.getString(R.string.ota_empty));
			}
			else {
				// Partner branding selects ota_empty_nfon, as in the listener branch above;
				// otherwise ota_empty is used.
				if (Tools.isPartnerBranding()) {
					Tools.showMessage(owner.mContext, owner.mContext.getString(R.string.ota_empty_nfon),
							owner.messageCallback);
				}
				else {
					Tools.showMessage(owner.mContext, owner.mContext.getString(R.string.ota_empty),
							owner.messageCallback);
				}
			}
			
		
			break;

		case 4:
			if (Tools.isActivationEnabled() ) {
				// Starts false, so a failing activation check counts as not needed and activation
				// is skipped.
				boolean activationNeeded = false;
				try {
					activationNeeded = ActivationController.getInstance().isActivationNeeded();
				} catch (Exception e) {
					Tools.logError("OtaDownloadHelper", e);
				}
				if (activationNeeded) {
					Tools.log("OtaDownloadHelper", "activationNeeded.",
							LogLevel.DEBUG);
					// A failure to start activation is only logged.
					try {
						SipService.getInstance().startActivation();
					} catch (Exception e) {
						Tools.logError("OtaDownloadHelper", e);
					}
					
				}
			}
			break;
			
		// Codes other than 0 to 4 are ignored.
		default:
			break;
		}

	}

}
