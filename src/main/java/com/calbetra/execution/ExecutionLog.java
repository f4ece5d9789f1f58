package com.calbetra.execution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects the errors met while model logic runs, so that one failing step does not stop the rest.
 */
public class ExecutionLog {

	private static final Logger LOG = LoggerFactory.getLogger(ExecutionLog.class);

	private final List<String> errors = new ArrayList<String>();

	/** Logs and keeps an error. */
	public void error(String message, Throwable cause) {
		LOG.error(message, cause);
		errors.add(cause == null ? message : message + ": " + cause.getMessage());
	}

	public List<String> getErrors() {
		return Collections.unmodifiableList(errors);
	}
}
