/*
 * A checked import exception that takes an ErrorDescriptor in every constructor, with an optional
 * message and cause. It also carries a hint and a code, which are filled in afterwards through
 * setters.
 */
package com.calbetra.fk.api.importer;

public class AHV13ImportException extends Exception {

	private static final long serialVersionUID = 260241980681085871L;
	/**
	 * hint and code start null and change only through their setters, while the descriptor has no
	 * setter once it is constructed.
	 */
	private String hint;
	private String code;
	private ErrorDescriptor descriptor;

	public AHV13ImportException(ErrorDescriptor descriptor) {
		super();
		this.descriptor = descriptor;
	}

	public AHV13ImportException(ErrorDescriptor descriptor, String message) {
		super(message);
		this.descriptor = descriptor;
	}

	public AHV13ImportException(ErrorDescriptor descriptor, String message,
			Throwable cause) {
		super(message, cause);
		this.descriptor = descriptor;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(final String hint) {
		this.hint = hint;
	}

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public ErrorDescriptor getDescriptor() {
		return descriptor;
	}

}
