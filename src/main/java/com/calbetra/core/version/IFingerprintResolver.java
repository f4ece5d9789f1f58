package com.calbetra.core.version;

/**
 * Tells the build fingerprint of the application; named by class in the kernel configuration.
 */
public interface IFingerprintResolver {

	String resolveFingerprint();
}
