/*
 * Stand-in for the native echo canceller, which can't be had here: it keeps the far-end samples
 * that it is fed and cancels nothing.
 */
package com.jalreto.mcclient.media;

import java.util.Arrays;

public class AudioProcessing {

	/**
	 * The far-end samples of the last call.
	 */
	short[] farEnd = new short[0];

	public void aecFillFarend(short[] samples, int off, int length) {
		farEnd = Arrays.copyOfRange(samples, off, off + length);
	}
}
