package com.calbetra.importtransfer.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.forms.fieldlocations.ReferenceKind;
import com.calbetra.forms.fieldlocations.location.FieldLocation;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.xml.ModelDef;

/**
 * The values of a document imported from a previous year, by the locations where they are shown:
 * what the import-transfer dialog of a dialog or form page offers to take over.
 */
public class ImportTransfer {

	private final ModelDefinition model;
	private final DataModel data;

	public ImportTransfer(ModelDefinition model, DataModel data) {
		this.model = model;
		this.data = data;
	}

	/**
	 * @param location a dialog or a form page
	 * @param path the group the location shows
	 * @return the fields shown at the location, in the group, that have an imported value
	 */
	public Collection<DataItemKey> collectImports(FieldLocation location, DataPath path) {
		MetaModel meta = ((ModelDef) model).getMetaModel();
		List<DataItemKey> imports = new ArrayList<DataItemKey>();
		for (DataItemKey key : meta.collectControlledReferences(model, data, path, location, null, null, false,
				ReferenceKind.IMPORTED_VALUE)) {
			try {
				if (data.getImportedValue(key.getPath(), key.getId()) != null) {
					imports.add(key);
				}
			} catch (GroupException e) {
				// a row the location names but the document does not hold has no imported value
			}
		}
		return imports;
	}
}
