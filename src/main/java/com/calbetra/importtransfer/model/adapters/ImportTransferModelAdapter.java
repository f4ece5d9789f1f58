package com.calbetra.importtransfer.model.adapters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.forms.fieldlocations.FieldLocationType;
import com.calbetra.model.ConstraintsException;
import com.calbetra.model.ContextException;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelEntry;
import com.calbetra.model.ModelNode;
import com.calbetra.model.action.ActionExecutionException;
import com.calbetra.model.action.ModelActionResult;
import com.calbetra.model.adapter.BaseModelAdapter;
import com.calbetra.model.adapter.response.IViewAction;
import com.calbetra.model.xml.ModelDef;

/**
 * The adapter of the import-transfer dialog. Its presentation model is of the document's own
 * version and shows, in each referenced field, the field's imported value. OK takes over into
 * the document each value the user kept there, as an import, and runs the field's
 * post-import-transfer action.
 */
public class ImportTransferModelAdapter extends BaseModelAdapter implements IImportTransferAdapter {

	private final ModelDefinition model;
	private final DataModel document;
	private List<DataItemKey> references = new ArrayList<DataItemKey>();
	private boolean verbose;
	private FieldLocationType locationType;

	/**
	 * @param modelId the id of the document's version
	 */
	public ImportTransferModelAdapter(String modelId, ModelDefinition model, DataModel document) {
		super(modelId);
		this.model = model;
		this.document = document;
	}

	@Override
	public void setImportedReferences(List<DataItemKey> importedReferences) {
		this.references = importedReferences;
	}

	@Override
	public void setImportFlag(boolean verboseLocations) {
		this.verbose = verboseLocations;
	}

	@Override
	public void setFieldLocations(FieldLocationType type) {
		this.locationType = type;
	}

	/** Sets the imported value of each referenced field as its value in the presentation model. */
	@Override
	public void populate(DataModel presentation) {
		try {
			for (DataItemKey ref : references) {
				copyRows(presentation, model.getNode(ref.getId(), false).getParent(), ref.getPath());
				presentation.setValue(ref.getPath(), ref.getId(), document.getImportedValue(ref.getPath(), ref.getId()));
			}
		} catch (GroupException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Gives the presentation model the rows of the document's tables that enclose the path. */
	private void copyRows(DataModel presentation, ModelNode table, DataPath path) throws GroupException {
		if (table == null) {
			return;
		}
		copyRows(presentation, table.getParent(), path);
		DataPath group = path.without(table.getId());
		if (!presentation.contains(group.with(table.getId(), path.getValues().get(table.getId())))) {
			List<Integer> keys = new ArrayList<Integer>();
			for (DataPath row : document.getList(group, table.getId()).getRows()) {
				keys.add((Integer) row.getValues().get(table.getId()));
			}
			presentation.setRows(group, table.getId(), keys);
		}
	}

	/** Takes over the values kept in the presentation model and runs the post-import-transfer actions. */
	@Override
	public ModelActionResult createPrimaryAction(DataModel presentation, ChangeCollector collector, Locale locale) {
		List<IViewAction> viewActions = new ArrayList<IViewAction>();
		for (DataItemKey ref : references) {
			try {
				Object value = presentation.getValue(ref.getPath(), ref.getId());
				ModelEntry entry = (ModelEntry) model.getNode(ref.getId(), false);
				if (value != null && !value.equals(document.getValue(ref.getPath(), ref.getId()))) {
					entry.updateValue(document, ref.getPath(), value, collector, ModelEntry.Origin.IMPORT);
					String actionId = entry.getPostimportTransferActionId();
					if (actionId != null) {
						ModelActionResult result = ((ModelDef) model).action(actionId)
								.execute(model, document, ref.getPath(), collector, locale);
						if (result != null) {
							viewActions.addAll(result.getViewActions());
						}
					}
				}
			} catch (GroupException | ContextException | ConstraintsException | ActionExecutionException e) {
				collector.error("cannot take over the imported value of " + ref, e);
			}
		}
		return new ModelActionResult(null, viewActions);
	}
}
