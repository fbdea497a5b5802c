package com.jalreto.mcclient.media;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holds received audio frames of one size and gives them back in timestamp order; a full buffer
 * drops its oldest frame.
 */
public final class JitterBuffer {

	private final int frameSize;
	private final int frames;
	private final TreeMap<Integer, byte[]> queue = new TreeMap<>();

	public JitterBuffer(int frameSize, int frames) {
		this.frameSize = frameSize;
		this.frames = frames;
	}

	public int getFrameSize() {
		return frameSize;
	}

	/**
	 * Queues the first length bytes of b, at most a frame, as the frame of that timestamp.
	 */
	public synchronized void put(int timeStamp, byte[] b, int length) {
		byte[] data = new byte[frameSize];
		System.arraycopy(b, 0, data, 0, Math.min(length, frameSize));
		queue.put(timeStamp, data);
		if (queue.size() > frames) {
			queue.pollFirstEntry();
		}
	}

	/**
	 * Takes the frame with the lowest timestamp, status 1; status 0 when none is queued.
	 */
	public synchronized JitterFrame getFrame() {
		return frame(queue.pollFirstEntry());
	}

	/**
	 * The frame that {@link #getFrame()} would take, left queued.
	 */
	public synchronized JitterFrame peekFrame() {
		return frame(queue.firstEntry());
	}

	private static JitterFrame frame(Map.Entry<Integer, byte[]> first) {
		return first == null ? new JitterFrame(0, null) : new JitterFrame(1, first.getValue());
	}
}
