package com.calbetra.fk.impl.importer;

import com.calbetra.fk.api.importer.SourceColumn;

/**
 * describes identifiers for special import types that influence import building
 */
public enum LocalImportOption implements SourceColumn {
	/**
	 * import/export field containing the previous year of data
	 */
	LOCAL_PREVIOUS_YEAR("localPreviousYear"); //$NON-NLS-1$
	
    private String value;
    
    private LocalImportOption(final String val) {
        this.value = val;
    }

    @Override
    public String getHeader() {
        // The header is the key StreamImporter passes to the engine to pick the importer.
        return this.value;
    }

}
