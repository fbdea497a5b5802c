/*
 * Writes byte frames into a JitterAudioInputStream built over a JitterBuffer and reads them back
 * as 16-bit samples or as bytes. The tests check timestamp order, what an empty buffer yields,
 * argument checks, buffer resizing for a larger frame, and which samples reach the echo canceller.
 * The AudioProcessing instance keeps the far-end samples of its last call, so assertions read its
 * farEnd field. Because the echo setting is read from stored preferences (aec_enabled below), a
 * current context is registered before each test.
 */
package com.jalreto.mcclient.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jalreto.mcclient.gui.settings.SettingsStore;
import com.jalreto.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JitterAudioInputStreamTest {

	/**
	 * One instance is shared by every stream made in a test, and farEnd holds only what the last
	 * read fed it.
	 */
	private final AudioProcessing echoCanceller = new AudioProcessing();

	@Before
	public void registerContext() {
		Util.setCurrentContext(RuntimeEnvironment.getApplication());
	}

	private JitterAudioInputStream stream(int frameSize) {
		return new JitterAudioInputStream(new JitterBuffer(frameSize, 20), "test", frameSize, echoCanceller);
	}

	private static byte[] frame(int size, int value) {
		byte[] frame = new byte[size];
		Arrays.fill(frame, (byte) value);
		return frame;
	}

	@Test
	public void framesComeBackDecodedInTimestampOrder() {
		JitterAudioInputStream stream = stream(160);
		// framesRead is a shared counter, so its value is taken first and only the change is
		// compared.
		long framesRead = MediaMonitor.getInstance().framesRead.get();
		stream.writeFrame(2, frame(160, 0x00), 160);
		// Timestamp 1 is written second but read first; by the assertions, 0xff bytes come back as
		// 0 and 0x00 bytes as -32124.
		stream.writeFrame(1, frame(160, 0xff), 160);
		short[] samples = new short[320];
		assertEquals(320, stream.readSamples(samples, 0, 320));
		assertEquals(0, samples[0]);
		assertEquals(0, samples[159]);
		assertEquals(-32124, samples[160]);
		assertEquals(-32124, samples[319]);
		assertEquals(framesRead + 1, MediaMonitor.getInstance().framesRead.get());
	}

	@Test
	public void emptyBufferGivesAtMost160SamplesOfQuietNoise() {
		short[] samples = new short[400];
		// Asking for 400 samples with nothing queued returns only 160, each within ±32, and a
		// request for 100 returns 100.
		assertEquals(160, stream(160).readSamples(samples, 0, 400));
		for (int i = 0; i < 160; i++) {
			assertTrue(Math.abs(samples[i]) <= 32);
		}
		assertEquals(100, stream(160).readSamples(samples, 0, 100));
	}

	@Test
	public void badArgumentsThrowAndShortReadsLeaveTheFrameQueued() {
		JitterAudioInputStream stream = stream(160);
		assertThrows(NullPointerException.class, () -> stream.readSamples(null, 0, 160));
		assertThrows(IndexOutOfBoundsException.class, () -> stream.readSamples(new short[160], 0, -1));
		stream.writeFrame(1, frame(160, 0x00), 160);
		short[] samples = new short[160];
		assertEquals(0, stream.readSamples(samples, 0, 0));
		// Reads shorter than the 160-sample frame return 0 and leave the frame queued, so the full
		// read that follows still gets it.
		assertEquals(0, stream.readSamples(samples, 0, 100));
		assertEquals(160, stream.readSamples(samples, 0, 160));
		assertEquals(-32124, samples[0]);
	}

	@Test
	public void largerFrameResizesTheBufferAndIsReadWhole() {
		JitterAudioInputStream stream = stream(160);
		// A 320-byte frame in a stream made for 160 comes back whole as 320 samples.
		stream.writeFrame(1, frame(320, 0x00), 320);
		short[] samples = new short[320];
		assertEquals(320, stream.readSamples(samples, 0, 320));
		assertEquals(-32124, samples[319]);
	}

	@Test
	public void echoCancellerGetsWholeMultiplesOf80OnlyWhenOn() {
		JitterAudioInputStream stream = stream(200);
		stream.writeFrame(1, frame(200, 0x00), 200);
		stream.readSamples(new short[200], 0, 200);
		// From a 200-sample frame the canceller gets 160, the largest multiple of 80 not above
		// 200.
		assertEquals(160, echoCanceller.farEnd.length);
		SettingsStore.setBoolean(RuntimeEnvironment.getApplication(), SettingsStore.PREFS, "aec_enabled", false);
		// farEnd is emptied first so that a leftover from the earlier read cannot pass for new
		// input once aec is off.
		echoCanceller.farEnd = new short[0];
		stream = stream(200);
		stream.writeFrame(1, frame(200, 0x00), 200);
		stream.readSamples(new short[200], 0, 200);
		assertEquals(0, echoCanceller.farEnd.length);
	}

	@Test
	public void offsetFillsFromThere() {
		JitterAudioInputStream stream = stream(160);
		stream.writeFrame(1, frame(160, 0x00), 160);
		short[] samples = new short[200];
		assertEquals(160, stream.readSamples(samples, 40, 160));
		assertEquals(0, samples[39]);
		assertEquals(-32124, samples[40]);
		// Samples are written from offset 40 on, index 39 keeps its zero, and the far end starts
		// with the first decoded sample.
		assertEquals(-32124, samples[199]);
		assertEquals(-32124, echoCanceller.farEnd[0]);
	}

	@Test
	public void readGivesTheBytesUnsignedAndInOrder() throws Exception {
		JitterAudioInputStream stream = stream(160);
		byte[] bytes = new byte[320];
		for (int i = 0; i < 256; i++) {
			// Bytes 0 to 255 are followed by zeros up to 320, so read() must return them unsigned
			// across both frames; the bulk read then gets the last 64, and read() ends with -1.
			bytes[i] = (byte) i;
		}
		stream.writeFrame(1, Arrays.copyOfRange(bytes, 0, 160), 160);
		stream.writeFrame(2, Arrays.copyOfRange(bytes, 160, 320), 160);
		for (int i = 0; i < 256; i++) {
			assertEquals(i, stream.read());
		}
		byte[] rest = new byte[100];
		assertEquals(64, stream.read(rest, 0, 100));
		assertEquals(-1, stream.read());
	}
}
