/*
 * An ImportException subtype that also holds an ErrorDescriptor passed to every constructor. It
 * inherits the retryable flag, which stays false unless setRetryable is called.
 */
package com.calbetra.fk.api.importer;

public class ImportValueException extends ImportException {

	private static final long serialVersionUID = -6629134711959194003L;

	/**
	 * Fixed at construction, since the class has no setter for it.
	 */
	private ErrorDescriptor descriptor;

	public ImportValueException(ErrorDescriptor descriptor) {
		super();
		this.descriptor = descriptor;
	}

	public ImportValueException(ErrorDescriptor descriptor, String message) {
		super(message);
		this.descriptor = descriptor;
	}

	public ImportValueException(ErrorDescriptor descriptor, String message,
			Throwable cause) {
		super(message, cause);
		this.descriptor = descriptor;
	}

	public ErrorDescriptor getDescriptor() {
		return descriptor;
	}

}
