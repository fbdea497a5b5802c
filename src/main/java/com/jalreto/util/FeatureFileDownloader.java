package com.jalreto.util;

import android.content.Context;

import com.jalreto.mcclient.gui.settings.SettingsStore;
import com.jalreto.mcclient.service.ui.AlertListener;

import java.io.IOException;

/**
 * Downloads the feature file.
 */
public final class FeatureFileDownloader {

	/**
	 * Fetches the feature file from the URL into the data directory as "features" and keeps its
	 * version; tells the listener the result when a context is held, and throws when the download
	 * fails.
	 */
	public static void download(Context context, boolean hasContext, String url, AlertListener listener, String version) throws IOException {
		Util.downloadFile(hasContext, url, "features", listener);
		SettingsStore.setString(context, "MiscSettings", "feature_file_version", version);
	}
}
