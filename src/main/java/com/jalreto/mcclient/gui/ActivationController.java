package com.jalreto.mcclient.gui;

/**
 * Tells whether the client still has to be activated with a licence.
 */
public final class ActivationController {

	private static final ActivationController INSTANCE = new ActivationController();

	public static ActivationController getInstance() {
		return INSTANCE;
	}

	/**
	 * True while no licence has been accepted. Only the licence server can accept one, and the
	 * stand-in for it here refuses every licence, so activation stays needed.
	 */
	public boolean isActivationNeeded() {
		return true;
	}
}
