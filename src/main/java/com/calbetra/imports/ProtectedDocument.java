package com.calbetra.imports;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import com.calbetra.core.protection.PasswordException;

/**
 * A password-protected document file: the document bytes as ModelWriter writes them, behind a
 * header line "fk-protected &lt;digest&gt;" that carries the hex SHA-256 digest of the password
 * (UTF-8). A file without the header is not protected.
 */
public final class ProtectedDocument {

	private static final byte[] MAGIC = "fk-protected ".getBytes(StandardCharsets.US_ASCII);
	private static final int DIGEST_LENGTH = 64;

	private ProtectedDocument() {
	}

	/**
	 * @param password the password of a protected file; not used for a file without protection
	 * @return the document bytes of the file
	 * @throws PasswordException if the file is protected and the password is missing or wrong
	 */
	public static InputStream open(byte[] file, char[] password) throws PasswordException {
		int start = MAGIC.length + DIGEST_LENGTH + 1;
		if (file.length < start || !Arrays.equals(MAGIC, Arrays.copyOf(file, MAGIC.length))) {
			return new ByteArrayInputStream(file);
		}
		byte[] stored = new byte[DIGEST_LENGTH / 2];
		for (int i = 0; i < stored.length; i++) {
			stored[i] = (byte) Integer.parseInt(new String(file, MAGIC.length + 2 * i, 2, StandardCharsets.US_ASCII), 16);
		}
		if (password == null || !MessageDigest.isEqual(stored, digest(password))) {
			throw new PasswordException(password == null ? "the file is protected by a password" : "wrong password");
		}
		return new ByteArrayInputStream(file, start, file.length - start);
	}

	private static byte[] digest(char[] password) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(new String(password).getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
