package com.jalreto.mcclient.service.ui;

/**
 * Is told what the user should learn of a background job, such as a file download.
 */
public interface AlertListener {

	void alert(String message);
}
