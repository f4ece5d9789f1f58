package com.calbetra.core.protection;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The password protection of a document file: it keeps only a digest of the password.
 */
public class Protection {

	private final byte[] digest;

	public Protection(char[] password) {
		this.digest = digest(password);
	}

	/** @return whether the given password is the protecting one */
	public boolean accepts(char[] password) {
		return password != null && MessageDigest.isEqual(digest, digest(password));
	}

	private static byte[] digest(char[] password) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(new String(password).getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
