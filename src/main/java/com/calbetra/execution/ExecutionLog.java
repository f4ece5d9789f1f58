package com.calbetra.execution;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Takes the errors met while model logic runs, so that one failing step does not stop the rest.
 */
public class ExecutionLog {

	private static final Logger LOG = LoggerFactory.getLogger(ExecutionLog.class);

	/** Logs an error of a step. */
	public void error(String message, Throwable cause) {
		LOG.error(message, cause);
	}
}
