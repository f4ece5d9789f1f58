/*
 * Holds an id, a name and a flag set by the constructor and exposes them as the DescriptorInfo
 * key, value and isRequired result.
 */
package com.calbetra.fk.impl.flags;

import com.calbetra.fk.api.descriptor.DescriptorInfo;

/**
 * Information provider on a named flag.
 */
public class NamedFlag implements DescriptorInfo {
	private String id;
	private String name;
	private boolean flag;

	public NamedFlag(String id, String name, boolean flag) {
		this.id = id;
		this.name = name;
		this.flag = flag;
	}

	@Override
	public String getKey() {
		return id;
	}

	@Override
	public String getValue() {
		return name;
	}

	@Override
	public boolean isRequired() {
		return flag;
	}

}
