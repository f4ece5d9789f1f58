package com.calbetra.securities.model.adapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.core.MetaModel;
import com.calbetra.core.securities.SecuritiesConnector;
import com.calbetra.core.securities.SecuritiesVersionRegistry;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.model.action.ModelActionResult;
import com.calbetra.model.adapter.BaseModelAdapter;

/**
 * The list adapter of one table of the document, the securities or the double-taxation entries.
 * Its presentation model is of the securities version, which has the same table: the page model
 * gets a copy of the rows, and OK writes the page's rows back into the document. A row is
 * formatted by the text of the adapter, with the row's column values as parameters; an empty
 * name is taken from the offline securities database by the row's ISIN.
 */
public class SecuritiesListAdapter extends BaseModelAdapter implements ISecuritiesListAdapter {

	private final MetaModel meta;
	private final String securitiesVersion;
	private final DataModel document;
	private final String tableId;
	private final List<String> columns;
	private final String textKey;
	private final String isinColumn;
	private final String nameColumn;

	/**
	 * @param meta the meta model of the document, whose text formats a row
	 * @param securitiesVersion the securities version: the meta model of the presentation model
	 * @param columns the columns copied and formatted, in the order of the text's parameters
	 * @param isinColumn the column of the ISIN by which an empty name is looked up, or null
	 * @param nameColumn the column of the security's name, or null
	 */
	public SecuritiesListAdapter(MetaModel meta, String securitiesVersion, DataModel document, String tableId,
			List<String> columns, String textKey, String isinColumn, String nameColumn) {
		super(securitiesVersion);
		this.meta = meta;
		this.securitiesVersion = securitiesVersion;
		this.document = document;
		this.tableId = tableId;
		this.columns = columns;
		this.textKey = textKey;
		this.isinColumn = isinColumn;
		this.nameColumn = nameColumn;
	}

	/** Copies the rows of the document's table into the page model. */
	@Override
	public void populate(DataModel presentation) {
		try {
			copyRows(document, presentation, null);
		} catch (GroupException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Replaces the rows of the document's table by those of the page model. */
	@Override
	public ModelActionResult createPrimaryAction(DataModel presentation, ChangeCollector collector, Locale locale) {
		try {
			copyRows(presentation, document, collector);
		} catch (GroupException e) {
			collector.error("cannot write the rows of " + tableId + " into the document", e);
		}
		return new ModelActionResult(null, null);
	}

	/** Replaces the rows of the table in the target by copies of the source's, reporting them to the collector if any. */
	private void copyRows(DataModel from, DataModel to, ChangeCollector collector) throws GroupException {
		for (int i = to.getList(DataPath.GLOBAL, tableId).size() - 1; i >= 0; i--) {
			to.deleteRow(DataPath.GLOBAL, tableId, i);
		}
		List<DataPath> rows = from.getList(DataPath.GLOBAL, tableId).getRows();
		for (int i = 0; i < rows.size(); i++) {
			DataPath row = to.insertRow(DataPath.GLOBAL, tableId, i);
			for (String column : columns) {
				to.setValue(row, column, from.getValue(rows.get(i), column));
			}
			if (collector != null) {
				collector.added(new DataItemKey(row, tableId));
			}
		}
		if (collector != null) {
			collector.changed(new DataItemKey(DataPath.GLOBAL, tableId));
		}
	}

	@Override
	public String format(DataPath row, Locale locale) throws GroupException {
		List<Object> values = new ArrayList<Object>();
		for (String column : columns) {
			Object value = document.getValue(row, column);
			if (column.equals(nameColumn) && value == null && isinColumn != null) {
				value = lookupName((String) document.getValue(row, isinColumn));
			}
			values.add(value == null ? "" : value);
		}
		return meta.formatText(locale, textKey, false, values.toArray());
	}

	/** @return the name of the security in the offline database, or null */
	private String lookupName(String isin) {
		SecuritiesConnector connector = SecuritiesVersionRegistry.getConnector(securitiesVersion);
		if (isin == null || connector == null) {
			return null;
		}
		try {
			return connector.findName(isin);
		} catch (SQLException e) {
			throw new IllegalStateException("cannot read the offline securities database of " + securitiesVersion, e);
		}
	}
}
