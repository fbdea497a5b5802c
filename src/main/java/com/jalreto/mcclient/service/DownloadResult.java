package com.jalreto.mcclient.service;

/**
 * The outcome of a download: whether it succeeded, and a text that tells what was downloaded or
 * why it failed.
 */
public final class DownloadResult {

	private final boolean successful;
	private final String text;

	public DownloadResult(boolean successful, String text) {
		this.successful = successful;
		this.text = text;
	}

	public boolean isSuccessful() {
		return successful;
	}

	/**
	 * The text shown for the given source, e.g. "OTA settings downloaded: 3 values".
	 */
	public String getMessage(ResultSource source) {
		return source + " " + text;
	}
}
