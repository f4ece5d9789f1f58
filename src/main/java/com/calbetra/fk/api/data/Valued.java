/*
 * A value that exposes its Item and a FormContext as its metadata.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.session.FormContext;

public interface Valued {

	public Item getItem();

	public FormContext getMetadata();

}
