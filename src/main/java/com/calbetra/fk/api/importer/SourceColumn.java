/*
 * A source column of an import, identified by its header text.
 */
package com.calbetra.fk.api.importer;

public interface SourceColumn {
	public String getHeader();
}
