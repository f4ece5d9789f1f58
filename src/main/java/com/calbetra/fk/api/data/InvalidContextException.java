/*
 * A checked exception that either names the Context found invalid or wraps a message and a cause.
 */
package com.calbetra.fk.api.data;

public class InvalidContextException extends Exception {

	private static final long serialVersionUID = 4877512726605558827L;
	/** The context. */
	private Context context;

	/**
	 * Constructor for InvalidContextException.
	 * 
	 * @param context
	 *            Context
	 */
	public InvalidContextException(final Context context) {
		this.context = context;
	}

	public InvalidContextException(final String message, Throwable e) {
		super(message, e);
	}

	public InvalidContextException(final String message) {
		super(message);
	}

	public InvalidContextException(final Throwable e) {
		super(e);
	}

	public Context getContext() {
		return this.context;
	}

	/**
	 * Only the Context constructor sets context, and then the message is "Invalid context"
	 * followed by that context. Every other constructor leaves context null and falls back to the
	 * superclass message.
	 */
	@Override
	public String getMessage() {
		return this.context != null ? ("Invalid context " + this.context)
				: super.getMessage();
	}

}
