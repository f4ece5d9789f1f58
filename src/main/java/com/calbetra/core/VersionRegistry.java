package com.calbetra.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The tax versions the kernel serves, and what the application says about itself.
 */
public final class VersionRegistry {

	private static List<String> versions = new ArrayList<String>();
	private static String fingerprint;
	private static String preferredVersion;
	private static String applicationName;
	private static String applicationVersion;
	private static Date applicationCreationDate;
	private static boolean debugMode;

	private VersionRegistry() {
	}

	/**
	 * Loads the meta model of each version.
	 * @throws IllegalStateException if a version's configuration cannot be read
	 */
	public static synchronized void initialize(String[] versionIds) {
		MetaModelRegistry.load(versionIds);
		versions = new ArrayList<String>(Arrays.asList(versionIds));
	}

	public static synchronized Iterable<String> getVersions() {
		return new ArrayList<String>(versions);
	}

	public static void setFingerprint(String fingerprint) {
		VersionRegistry.fingerprint = fingerprint;
	}

	public static String getFingerprint() {
		return fingerprint;
	}

	/** @param version the version the application offers first, or null */
	public static void setPreferredVersion(String version) {
		preferredVersion = version;
	}

	public static void setApplicationName(String name) {
		applicationName = name;
	}

	public static void setApplicationVersion(String version) {
		applicationVersion = version;
	}

	public static void setApplicationCreationDate(Date date) {
		applicationCreationDate = date;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}
}
