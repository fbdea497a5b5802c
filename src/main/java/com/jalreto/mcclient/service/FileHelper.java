package com.jalreto.mcclient.service;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File access for the service.
 */
public final class FileHelper {

	/**
	 * Writes text to the file as UTF-8, replacing what it held.
	 */
	public static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
