package com.calbetra.fk.api.importer;

import com.calbetra.fk.api.validation.MessageSeverity;

import java.util.Collection;

/**
 * Contains the errors i.e. error messages about the issue and severity
 * 
 *
 */
public interface ErrorDescriptor {

	/**
	 * Returns a collection, so one descriptor can carry several messages under one code.
	 */
	public Collection<String> getMessages();

	public String getCode();

	public MessageSeverity getLevel();

}
