package com.calbetra.fk.jobs;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import com.calbetra.fk.api.ConfigProperty;
import com.calbetra.fk.api.FunctionalKernel;
import com.calbetra.fk.api.session.FormMessages;
import com.calbetra.fk.api.session.FormSession;

/**
 * Initializes the kernel once from the shipped configuration, as the application does.
 */
final class Kernel {

	static final String VERSION = "2026";

	private static boolean initialized;

	private Kernel() {
	}

	static synchronized FormMessages get() {
		if (!initialized) {
			Map<ConfigProperty, Object> config = new HashMap<ConfigProperty, Object>();
			config.put(ConfigProperty.APPLICATION_NAME, "tests");
			config.put(ConfigProperty.APPLICATION_VERSION, "1.0");
			config.put(ConfigProperty.APPLICATION_CREATION_DATE, Calendar.getInstance());
			FunctionalKernel.initializeFromResource(config);
			initialized = true;
		}
		return FunctionalKernel.getKernel(VERSION);
	}

	/** @return a new blank document of the sample version */
	static FormSession session() {
		FormSession session = get().getSession();
		session.load();
		return session;
	}
}
