package com.jalreto.mcclient.media;

/**
 * What a jitter buffer gives back: status 1 with a frame's data, 0 when it had no frame.
 */
public final class JitterFrame {

	public final int status;
	public final byte[] data;

	JitterFrame(int status, byte[] data) {
		this.status = status;
		this.data = data;
	}
}
