package com.jalreto.mcclient.service;

/**
 * Where a result that is shown to the user comes from.
 */
public enum ResultSource {
	OTA
}
