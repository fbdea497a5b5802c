package com.jalreto.mcclient.media;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts what the media path does, such as the reads that found audio frames.
 */
public final class MediaMonitor {

	private static final MediaMonitor INSTANCE = new MediaMonitor();

	final AtomicLong framesRead = new AtomicLong();

	public static MediaMonitor getInstance() {
		return INSTANCE;
	}

	public void notifyFrameRead() {
		framesRead.incrementAndGet();
	}
}
