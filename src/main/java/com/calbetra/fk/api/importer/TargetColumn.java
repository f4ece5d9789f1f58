/*
 * A target column of an import, identified by its column name.
 */
package com.calbetra.fk.api.importer;

public interface TargetColumn {
	public String getColumn();
}
