package com.calbetra.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives an implementing class its slf4j logger, named after the class.
 */
public interface Loggable {

	default Logger getLogger() {
		return LoggerFactory.getLogger(getClass());
	}
}
