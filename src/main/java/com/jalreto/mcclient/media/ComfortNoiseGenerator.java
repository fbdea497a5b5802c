package com.jalreto.mcclient.media;

import java.util.Random;

/**
 * Makes low-level noise that fills the gaps when no audio frame has arrived, so that the line does
 * not sound dead.
 */
public final class ComfortNoiseGenerator {

	/**
	 * The peak amplitude of the noise, about -60 dB of full scale.
	 */
	private static final int LEVEL = 32;

	private final Random random = new Random();

	public short[] samples = new short[160];

	/**
	 * Fills the first count samples with noise and returns count.
	 */
	public int generate(int count) {
		if (samples.length < count) {
			samples = new short[count];
		}
		for (int i = 0; i < count; i++) {
			samples[i] = (short) (random.nextInt(2 * LEVEL + 1) - LEVEL);
		}
		return count;
	}
}
