package com.jalreto.mcclient.media;

import com.jalreto.mcclient.ClientSettings;
import com.jalreto.stack.gov.nist.a.Debug;
import com.jalreto.util.Tools;

/**
 * Audio input stream that reads frames from a jitter buffer and fills in
 * comfort noise when no frame is available.
 */

public final class JitterAudioInputStream extends AudioBufferInputStream {

	/**
	 * Byte buffer the frame data is collected in.
	 */
	
	byte[] byteBuffer = null;

	/**
	 * Read once per stream, so a later change to the AEC setting does not affect an existing
	 * stream.
	 */
	private final boolean aecEnabled = ClientSettings.isAecEnabled();
	
	public JitterAudioInputStream(JitterBuffer _jBuffer, String _streamName, int _packetSize, AudioProcessing _audioProcessing) {
		super(_jBuffer, _streamName, _packetSize, _audioProcessing);

	}
	@Override
	public final synchronized int readSamples(short b[], int off, int len) {

		int availableData = 0;
		JitterFrame frame;
		
		// A null b throws, a negative len throws, and a zero len returns 0 before any frame is
		// taken.
		if (b == null) {
			if (Debug.enabled) {
				Tools.getLogger().log(3, "b is null, throwing exception");
			}
			throw new NullPointerException("b is null ");
		}

		
		if (len < 0) {
			throw new IndexOutOfBoundsException("len is negative");
		}

		if (len == 0) {
			if (Debug.enabled) {
				Tools.getLogger().log(0, "len == 0, return 0");
			}
			return 0;
		} else {

			// Grows to b.length when needed and is reused across calls; it never shrinks.
			if (byteBuffer == null || byteBuffer.length < b.length) {
				byteBuffer = new byte[b.length];
			}


			// A frame is taken only when len can hold it; otherwise it is only looked at.
			frame = len >= jitterBuffer.getFrameSize() ? jitterBuffer.getFrame() : jitterBuffer.peekFrame();

			/* Status 1: a frame is available. */
			if (frame.status == 1) {

				// When len cannot hold one whole frame, 0 is returned and the frame stays queued.
				if (len >= jitterBuffer.getFrameSize()) {
					int bufferOff = off;
					// Copies whole frames until none is available or the room left is under one
					// frame, e.g. frame size 160, len 400: two frames (320), then 80 left stops
					// the loop.
					for (; frame.status == 1; frame = jitterBuffer.getFrame()) {
						int frameBytes = jitterBuffer.getFrameSize();

						/* Write it to the local byte buffer we have allocated */
						System.arraycopy(frame.data, 0, byteBuffer, bufferOff, frameBytes);
						
						availableData += frameBytes;
						bufferOff += frameBytes;
						if (len - availableData < jitterBuffer.getFrameSize()) {
							break;
						}
					}


					SampleConverter.convert(byteBuffer, b, off, availableData);
										
					if( this.audioProcessing != null && aecEnabled ) {
						// Rounded down to a multiple of 80, e.g. 200 gives 160; under 80 nothing
						// is passed.
						int aecLength = availableData - (availableData % 80) ;
						if (aecLength > 0 )
							this.audioProcessing.aecFillFarend(b,off,aecLength);
					}
					
					MediaMonitor.getInstance().notifyFrameRead();

					return availableData;

				} else {
					return 0;
				}
			} else {
				// At most 160 samples of comfort noise per call, e.g. len 400 gives 160.
				int count = comfortNoise.generate(len < 160 ? len : 160);

				System.arraycopy(comfortNoise.samples, 0,
						b, off, count);

				return count;

			}
		}
	}

	@Override
	protected final void resizeBuffer(int newSize) {
		// The new buffer replaces the old one; frames queued in the old buffer are not carried
		// over.
		jitterBuffer = new JitterBuffer(newSize, 20);
	}

	/**
	 * Does nothing.
	 */
	@Override
	public final void reset() {
	}

	/**
	 * Retrieve the current buffer level.
	 * @return The actual buffer level.
	 */
	@Override
	protected final float getLevel( ) {

		return 8;
	}


	/**
	 * Does nothing.
	 */
	@Override
	protected final void flush() {
	}

}
