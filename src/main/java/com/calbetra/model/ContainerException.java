package com.calbetra.model;

/**
 * Thrown when an element has no value or row container in the given group, because the group is
 * not of the element's level.
 */
public class ContainerException extends Exception {

	private static final long serialVersionUID = 1L;

	public ContainerException(String message) {
		super(message);
	}
}
