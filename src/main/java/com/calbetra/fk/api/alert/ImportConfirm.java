/*
 * Names the import confirmation, each constant carrying the message key returned by getKey.
 */
package com.calbetra.fk.api.alert;

public enum ImportConfirm {
	PRE_IMPORT_WARNING("previousYearImportConfirm");

	private String key;
	
	private ImportConfirm(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}
}
