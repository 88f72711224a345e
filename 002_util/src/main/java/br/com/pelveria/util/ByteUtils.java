/*
 * Reads a whole stream or file into one byte array in memory; I/O failures propagate as
 * IOException.
 */
package br.com.pelveria.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public final class ByteUtils {

	private ByteUtils() {
	}

	public static byte[] toByteArray(InputStream inputStream) throws IOException {
		// Reads to the end without closing the stream; the caller keeps ownership.
		return inputStream.readAllBytes();
	}

	public static byte[] toByteArray(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}
}
