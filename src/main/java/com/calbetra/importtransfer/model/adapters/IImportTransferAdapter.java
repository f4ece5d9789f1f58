package com.calbetra.importtransfer.model.adapters;

import java.util.List;

import com.calbetra.data.DataItemKey;
import com.calbetra.forms.fieldlocations.FieldLocationType;
import com.calbetra.model.adapter.IModelAdapter;

/**
 * The adapter of the import-transfer dialog: it shows the imported values of the given fields,
 * and takes over into the document those the user keeps.
 */
public interface IImportTransferAdapter extends IModelAdapter {

	void setImportedReferences(List<DataItemKey> references);

	/** Sets whether the locations of the values are described in full. */
	void setImportFlag(boolean verbose);

	/** Sets the kind of location the dialog was opened from. */
	void setFieldLocations(FieldLocationType type);
}
