package com.calbetra.taxstatement.model.adapters;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.imports.XmlDocumentImporter;
import com.calbetra.imports.exception.AHV13ImportException;
import com.calbetra.imports.exception.ImportValueException;
import com.calbetra.imports.exception.YearImportException;
import com.calbetra.model.ConstraintsException;
import com.calbetra.model.ContextException;
import com.calbetra.model.ListModel;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelEntry;
import com.calbetra.model.action.ModelActionResult;
import com.calbetra.model.adapter.BaseModelAdapter;

/**
 * STAND-IN: reading a bank's tax statement in PDF is not rebuilt here. The bytes given to the
 * tax-statement dialog (as PDF, see TaxStatementDialog.setTaxStatementPdf) are read instead as an
 * XML document of the version's export mapping: its rows of the securities table fill the
 * presentation model, and OK appends them to the document's table.
 */
public class TaxStatementAdapter extends BaseModelAdapter implements ITaxStatementAdapter {

	private final ModelDefinition model;
	private final DataModel document;
	private final XmlDocumentImporter importer;
	private final String tableId;
	private byte[] statement;

	/**
	 * @param modelId the id of the document's version
	 * @param importer the XML importer of the statement's category
	 * @param tableId the table whose rows the statement adds
	 */
	public TaxStatementAdapter(String modelId, ModelDefinition model, DataModel document, XmlDocumentImporter importer,
			String tableId) {
		super(modelId);
		this.model = model;
		this.document = document;
		this.importer = importer;
		this.tableId = tableId;
	}

	@Override
	public void setTaxStatement(byte[] taxStatement) {
		this.statement = taxStatement;
	}

	/**
	 * Reads the statement's rows into the presentation model.
	 * @throws IllegalArgumentException if the statement cannot be read
	 */
	@Override
	public void populate(DataModel presentation) {
		try {
			importer.importData(new ByteArrayInputStream(statement), null, model, presentation, null);
		} catch (IOException | AHV13ImportException | YearImportException | ImportValueException e) {
			throw new IllegalArgumentException("cannot read the tax statement: " + e.getMessage(), e);
		}
	}

	/** Appends the presentation model's rows to the document's table. */
	@Override
	public ModelActionResult createPrimaryAction(DataModel presentation, ChangeCollector collector, Locale locale) {
		try {
			ListModel table = (ListModel) model.getNode(tableId, false);
			for (DataPath source : presentation.getList(DataPath.GLOBAL, tableId).getRows()) {
				table.appendRow(document, DataPath.GLOBAL, collector);
				List<DataPath> rows = document.getList(DataPath.GLOBAL, tableId).getRows();
				DataPath row = rows.get(rows.size() - 1);
				for (DataItemKey key : presentation.getKeys(false)) {
					if (key.getPath().equals(source)) {
						((ModelEntry) model.getNode(key.getId(), false)).updateValue(document, row,
								presentation.getValue(source, key.getId()), collector, ModelEntry.Origin.IMPORT);
					}
				}
			}
		} catch (GroupException | ContextException | ConstraintsException e) {
			collector.error("cannot add the tax statement's rows of " + tableId, e);
		}
		return new ModelActionResult(null, null);
	}
}
