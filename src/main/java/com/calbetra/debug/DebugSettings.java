package com.calbetra.debug;

import java.util.EnumSet;
import java.util.Set;

/**
 * The debug mode and the debug features it turns on.
 */
public final class DebugSettings {

	/** What debug mode shows. */
	public enum Feature {
		/** dialog ids beside dialog titles */
		DIALOG_IDS,
		/** the debug menu of the application */
		DEBUG_MENU
	}

	private static volatile boolean enabled;
	private static final Set<Feature> FEATURES = EnumSet.noneOf(Feature.class);

	private DebugSettings() {
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static synchronized void enable(Feature[] features) {
		for (Feature f : features) {
			FEATURES.add(f);
		}
	}

	/** @return whether debug mode is on and the feature enabled */
	public static synchronized boolean isEnabled(Feature feature) {
		return enabled && FEATURES.contains(feature);
	}
}
