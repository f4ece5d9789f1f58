package com.calbetra.fk.impl.serialization;

/**
 * Static holder for constants shared by the implementation. It keeps no state.
 */
public class ImplConstants {

	/**
	 * The logger name used by the implementation.
	 */
	public static final String FK_LOGGER = "FK_IMPL";

}
