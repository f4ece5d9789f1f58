/*
 * Builds a BaseModel for import transfers after writing the imported references, import flag and
 * field locations into the adapter. The settings are therefore in place before BaseModel's
 * constructor asks the adapter to populate the data model.
 */
package com.calbetra.fk.impl.model.importtransfer;

import com.calbetra.data.DataItemKey;
import com.calbetra.fk.impl.model.kernel.BaseModel;
import com.calbetra.forms.fieldlocations.FieldLocationType;
import com.calbetra.importtransfer.model.adapters.IImportTransferAdapter;

import java.util.List;

public class ImportTransferModel extends BaseModel {

	private static final long serialVersionUID = 664639923155421605L;

	public ImportTransferModel(String id, IImportTransferAdapter adapter, List<DataItemKey> importedReferences, boolean importFlag, FieldLocationType fieldLocations) {
		// prepareAdapter is static because it runs as the super(...) argument, before the instance
		// exists.
		super(id, prepareAdapter(adapter, importedReferences, importFlag, fieldLocations));
		
	}	
	
	protected static IImportTransferAdapter prepareAdapter(IImportTransferAdapter adapter, List<DataItemKey> importedReferences, boolean importFlag, FieldLocationType fieldLocations) {
		// A null adapter passes through unchanged, and BaseModel then logs an error instead of
		// populating.
		if (adapter != null) {			
			adapter.setImportedReferences(importedReferences);			
			adapter.setImportFlag(importFlag);			
			adapter.setFieldLocations(fieldLocations);			
		}		
		return adapter;		
	}	
}
