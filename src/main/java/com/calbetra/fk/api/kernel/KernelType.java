/*
 * Kinds of kernel, each bound to the resource name that getResource returns.
 */
package com.calbetra.fk.api.kernel;

public enum KernelType {

	SECURITIES("securities.wv"),
	DOUBLE_TAXATION("securities.da1");
	
	private String resource;
	
	private KernelType(String resource) {
		this.resource = resource;
	}
	
	public String getResource() {
		return resource;
	}
}
