package com.jalreto.mcclient.media;

/**
 * Converts G.711 u-law bytes, one a sample, to 16-bit linear samples.
 */
public final class SampleConverter {

	/**
	 * Converts count bytes of src from index off into dst from the same index.
	 */
	public static void convert(byte[] src, short[] dst, int off, int count) {
		for (int i = off; i < off + count; i++) {
			int u = ~src[i] & 0xff;
			int magnitude = ((((u & 0x0f) << 3) + 0x84) << ((u & 0x70) >> 4)) - 0x84;
			dst[i] = (short) ((u & 0x80) != 0 ? -magnitude : magnitude);
		}
	}
}
