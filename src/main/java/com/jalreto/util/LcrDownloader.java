package com.jalreto.util;

import android.content.Context;

import com.jalreto.mcclient.service.ui.AlertListener;

import java.io.IOException;

/**
 * Downloads the least-cost-routing file.
 */
public final class LcrDownloader {

	/**
	 * Fetches the LCR file from the URL into the data directory as "lcr"; tells the listener the
	 * result when a context is held, and throws when the download fails.
	 */
	public static void download(Context context, boolean hasContext, String url, AlertListener listener) throws IOException {
		Util.downloadFile(hasContext, url, "lcr", listener);
	}
}
