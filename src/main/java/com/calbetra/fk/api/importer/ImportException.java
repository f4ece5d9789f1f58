/*
 * The base checked import failure. Its retryable flag starts false and changes only through
 * setRetryable.
 */
package com.calbetra.fk.api.importer;

public class ImportException extends Exception {

	private static final long serialVersionUID = 7320824125319798415L;

	private boolean retryable = false;

	public ImportException() {
		super();
	}

	public ImportException(String message) {
		super(message);
	}

	public ImportException(String message, Throwable cause) {
		super(message, cause);
	}

	public boolean isRetryable() {
		return retryable;
	}

	public void setRetryable(boolean retryable) {
		this.retryable = retryable;
	}

}
