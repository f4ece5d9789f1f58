package com.calbetra.fk.api.descriptor;

/**
 * Information about a descriptor.
 *
 */
public interface DescriptorInfo {

	/**
	 * A key/value pair plus a required flag.
	 */
	String getKey();
	
	String getValue();
	
	boolean isRequired();
}
