package com.jalreto.mcclient.media;

import java.io.IOException;
import java.io.InputStream;

import com.jalreto.stack.gov.nist.a.Debug;
import com.jalreto.util.Tools;

/**
 * A class extending {@link java.io.InputStream} that reads audio frames
 * from a jitter buffer.
 */

public abstract class AudioBufferInputStream extends InputStream {

	/**
	 * The JitterBuffer object from which all data is read.
	 */
	protected JitterBuffer jitterBuffer;

	/**
	 * The name of the stream.
	 */
	protected String streamName;

	/**
	 * Flag that determines if RTP data is being substituted.
	 */
	protected boolean substituting = false;
	
	/**
	 * The Frame Size to be used.
	 */
	protected int frameSize;
	
	protected AudioProcessing audioProcessing = null;
	
	/**
	 * Comfort noise source used when no frame is available.
	 */
	protected ComfortNoiseGenerator comfortNoise;

	/**
	 * Initializes the stream.
	 * @param _jBuffer the jitter buffer to be used in this stream.
	 * @param _streamName String, the name of the stream.
	 * @param _packetSize int, the packet size to use with this stream.
	 */
	public AudioBufferInputStream(JitterBuffer _jBuffer, String _streamName, int _packetSize, AudioProcessing _audioProcessing){
		
		this.jitterBuffer = _jBuffer;
		this.streamName = _streamName;
		this.frameSize = _packetSize;
		this.audioProcessing = _audioProcessing;
		
		// Each stream has its own comfort noise generator, so generator state is not shared
		// between streams.
		this.comfortNoise = new ComfortNoiseGenerator( );
		
	}
		
	/**
	 * Buffer used by {@link #read() read()}.
	 */
	private byte[] singleByteBuffer = new byte[1];
	
	/**
	 * Fills b from off with up to len samples and returns how many were written.
	 */
	public abstract int readSamples(short[] b, int off, int len);
	

	/**
	 * Writes a frame into the jitter buffer, resizing the buffer first if its
	 * frame size is smaller than the given packet size.
	 * @param timeStamp int, passed on to the jitter buffer with the frame.
	 * @param b byte[], the data to be written into the stream's buffer.
	 * @param packetSize int, the number of bytes to write.
	 */
	public final void writeFrame(int timeStamp, byte[] b, int packetSize) {

		/* Check for enough buffer space for new data. */
		int bufferSize = jitterBuffer.getFrameSize();
		// Resizing must come before put, because resizeBuffer may replace jitterBuffer and the
		// field is read again for put. The comparison uses the jitter buffer's frame size, not
		// frameSize.
		if (bufferSize < packetSize) {

			if (Debug.enabled) {			
				/* Buffer is too small, inform developer. */
				Tools.getLogger().log(2, "AudioBufferInputStream.write(): JitterBuffer frame size too small, must be adjusted.");
			}
			resizeBuffer(packetSize);		
		}
		jitterBuffer.put(timeStamp, b, packetSize);
	}
	/**
	 * Resizes the buffer for new data entries.
	 * @param newSize The new size of the buffer
	 */
	protected abstract void resizeBuffer(int newSize);
	
	/**
	 * Resets the stream.
	 */
	public abstract void reset();

	/**
	 * Retrieve the current buffer level.
	 * @return The actual buffer level.
	 */
	protected abstract float getLevel();


	/**
	 * Sets whether RTP data is being substituted and logs the switch.
	 */
	public final void setSubstituting(boolean _substituting) {
		// Only a real change updates the flag and logs; setting the same value again does nothing.
		if (substituting != _substituting) {
			substituting = _substituting;
			if (substituting) {	
				if (Debug.enabled) {
					Tools.getLogger().log(0, "AudioBufferInputStream: switching to RTP data substitute resource.");
				}
			}
			else {
				if (Debug.enabled) {
					Tools.getLogger().log(0, "AudioBufferInputStream: switching back to comfort noise RTP data substitute");
				}
			}
		}
	}
	
	/**
	 * Empty the whole buffer(s) contents.
	 */
	protected abstract void flush();
	
	/**
	 * The frame that the last {@link #read(byte[], int, int)} took from the jitter buffer, and how
	 * much of it was read.
	 */
	private byte[] frame = new byte[0];
	private int frameRead = 0;

	/**
	 * Reads the jitter buffer's audio bytes, frame after frame; what a call leaves of a frame is
	 * read by the next. Returns how many bytes were read, 0 when no frame is queued.
	 */
	@Override
	public synchronized int read(byte[] b, int off, int len) {
		int count = 0;
		while (count < len) {
			if (frameRead == frame.length) {
				JitterFrame next = jitterBuffer.getFrame();
				if (next.status != 1) {
					break;
				}
				frame = next.data;
				frameRead = 0;
			}
			int n = Math.min(len - count, frame.length - frameRead);
			System.arraycopy(frame, frameRead, b, off + count, n);
			frameRead += n;
			count += n;
		}
		return count;
	}

	/**
	 * Reads a single byte through {@link #read(byte[], int, int)}.
	 * <br>
	 * {@inheritDoc}
	 */
	@Override
	public synchronized int read() throws IOException {	
		int readBytes;
		// Any result other than exactly one byte read gives -1.
		readBytes = read(singleByteBuffer, 0, 1);
		if (readBytes == 1)
			return singleByteBuffer[0] & 0xff;
		return -1;
	}
 
	
}
