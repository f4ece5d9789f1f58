package com.calbetra.forms.print;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.exports.xpath.jaxb.IoConfig;
import com.calbetra.forms.forms.ConfigurationChild;
import com.calbetra.forms.forms.FormChild;
import com.calbetra.forms.forms.jaxb.FormCollectionNode;
import com.calbetra.forms.forms.jaxb.FormNode;
import com.calbetra.forms.forms.jaxb.FormPageNode;
import com.calbetra.forms.forms.jaxb.FormPageSequenceNode;
import com.calbetra.forms.printsequence.jaxb.PrintSequenceNode;
import com.calbetra.model.ListModel;
import com.calbetra.model.ModelEntry;
import com.calbetra.model.ModelNode;
import com.calbetra.model.xml.ModelDef;

/**
 * Prints forms of a document: for each form its pages as the forms configuration lays them out,
 * each page with the form's and the page's title and, for each group the page shows, its fields
 * with their labels and values, then the rows of its table. Pages are numbered from the job's
 * first page on.
 */
public class PrintJob {

	private final MetaModel meta;
	private final DataModel data;
	private final Locale locale;
	private final ModelDef model;
	private int pageNumber;
	private PrintFormatter formatter;
	private PrintEngine engine;

	/**
	 * @param firstPage the number of the job's first page
	 */
	public PrintJob(MetaModel meta, DataModel data, Locale locale, int firstPage) {
		this.meta = meta;
		this.data = data;
		this.locale = locale;
		this.model = (ModelDef) meta.getModelDefinition();
		this.pageNumber = firstPage;
	}

	/** Sets the formatter of the values; null prints them raw, as they are stored. */
	public void setFormatter(PrintFormatter formatter) {
		this.formatter = formatter;
	}

	public void setEngine(PrintEngine engine) {
		this.engine = engine;
	}

	/**
	 * @param id the id of a print sequence of the version, or of a form
	 * @return the print sequence, or one that prints the form
	 */
	public PrintSequenceNode getPrintSequence(String id) {
		PrintSequenceNode sequence = IoConfig.forVersion(meta.getName()).getPrintSequence(id);
		return sequence != null ? sequence.bind(model) : PrintSequenceNode.ofForm(id, model);
	}

	/**
	 * Prints the forms, in the given order, and ends the print.
	 * @param sequence the print sequence the forms are of
	 * @param header the text above each page's content, or null
	 * @param footer the text below each page's content, or null
	 * @throws IllegalArgumentException if a form is not configured
	 */
	public void print(PrintSequenceNode sequence, List<String> formIds, String header, String footer) throws IOException {
		try {
			for (String formId : formIds) {
				printForm(form(formId), header, footer);
			}
		} catch (GroupException e) {
			throw new IllegalStateException(e);
		}
		engine.finish();
	}

	private void printForm(FormNode form, String header, String footer) throws IOException, GroupException {
		for (FormChild child : form.getChildren()) {
			if (child instanceof FormPageNode) {
				printPage(form, (FormPageNode) child, Collections.singletonList(DataPath.GLOBAL), header, footer);
			} else {
				FormPageSequenceNode pages = (FormPageSequenceNode) child;
				List<DataPath> rows = pages.getInstances(model, data);
				for (int i = 0; i < rows.size(); i += pages.getInstancePerPage()) {
					List<DataPath> shown = rows.subList(i, Math.min(i + pages.getInstancePerPage(), rows.size()));
					for (FormPageNode page : pages.getPages()) {
						printPage(form, page, shown, header, footer);
					}
				}
			}
		}
	}

	private void printPage(FormNode form, FormPageNode page, List<DataPath> groups, String header, String footer)
			throws IOException, GroupException {
		engine.beginPage(pageNumber++, meta.getFormTitle(form.getId(), locale) + " - "
				+ page.getTitle(meta, model, data, groups.get(0), locale), header);
		for (DataPath group : groups) {
			for (String fieldId : page.getFields()) {
				field((ModelEntry) model.getNode(fieldId, false), group);
			}
			if (page.getTable() != null) {
				ListModel table = (ListModel) model.getNode(page.getTable(), false);
				List<DataPath> rows = data.getList(group, table.getId()).getRows();
				for (int i = 0; i < rows.size(); i++) {
					engine.text(table.getLabelText(meta, data, group, locale) + " " + (i + 1));
					for (ModelEntry column : columns(table)) {
						field(column, rows.get(i));
					}
				}
			}
		}
		engine.endPage(footer);
	}

	private void field(ModelEntry field, DataPath group) throws IOException, GroupException {
		String value;
		if (formatter != null) {
			value = formatter.format(field, data, group);
		} else {
			Object raw = field.getValue(data, group);
			value = raw == null ? "" : raw instanceof Calendar ? String.format("%1$tY-%1$tm-%1$td", raw) : raw.toString();
		}
		engine.field(field.getLabelText(meta, data, group, locale), value, !field.isVisible(data, group));
	}

	private List<ModelEntry> columns(ListModel table) {
		List<ModelEntry> columns = new ArrayList<ModelEntry>();
		for (ModelNode node : model.getNodes()) {
			if (node.getParent() == table && node instanceof ModelEntry) {
				columns.add((ModelEntry) node);
			}
		}
		return columns;
	}

	private FormNode form(String formId) {
		for (ConfigurationChild child : meta.getFormsConfiguration().getChildren()) {
			List<FormNode> forms = child instanceof FormNode ? Collections.singletonList((FormNode) child)
					: ((FormCollectionNode) child).getForms();
			for (FormNode form : forms) {
				if (form.getId().equals(formId)) {
					return form;
				}
			}
		}
		throw new IllegalArgumentException("no form " + formId);
	}
}
