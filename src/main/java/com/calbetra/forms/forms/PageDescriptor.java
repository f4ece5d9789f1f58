package com.calbetra.forms.forms;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.data.TableReference;
import com.calbetra.forms.forms.jaxb.FormPageNode;
import com.calbetra.forms.forms.jaxb.FormPageSequenceNode;
import com.calbetra.model.ContainerException;
import com.calbetra.model.ListModel;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelEntry;
import com.calbetra.model.ModelNode;
import com.calbetra.model.constraints.Constraints;
import com.calbetra.model.constraints.TextConstraints;
import com.calbetra.model.xml.ModelDef;

/**
 * A page of a form in a document: the configured page with the groups it shows, the document
 * level for a plain page, or the rows of one instance of a page sequence.
 */
public class PageDescriptor {

	private final FormPageNode page;
	private final FormPageSequenceNode sequence;
	private final List<DataPath> instances;

	public PageDescriptor(FormPageNode page, FormPageSequenceNode sequence, List<DataPath> instances) {
		this.page = page;
		this.sequence = sequence;
		this.instances = instances;
	}

	public String getPageId() {
		return page.getId();
	}

	/** @return the page sequence of the page, or null for a plain page */
	public FormPageSequenceNode getPageSequence() {
		return sequence;
	}

	/** @return the group of the page: the document level, or the first row the page shows */
	public DataPath getContextData() {
		return instances.get(0);
	}

	/** @return whether the page shows the group: any for a plain page, else one within its rows */
	public boolean shows(DataPath context) {
		if (sequence == null) {
			return true;
		}
		for (DataPath row : instances) {
			if (row.covers(context)) {
				return true;
			}
		}
		return false;
	}

	/** @return the table listed on the page, in the page's group, or null */
	public TableReference getTableReference() {
		return page.getTable() == null ? null : new TableReference(page.getTable(), getContextData());
	}

	/** @return the page unrendered: form id, page id and group, such as "children/child{"children":0}" */
	public String getRaw() {
		return page.getForm().getId() + "/" + page.getId() + getContextData().getPath();
	}

	/**
	 * @return the page as plain text: its title, then a line "label: value" for each field of each
	 *         group shown, then the rows of its table
	 */
	public String render(ModelDefinition model, DataModel data, Locale locale) {
		MetaModel meta = ((ModelDef) model).getMetaModel();
		StringBuilder text = new StringBuilder(page.getTitle(meta, model, data, getContextData(), locale)).append('\n');
		try {
			for (DataPath group : instances) {
				for (String fieldId : page.getFields()) {
					ModelEntry field = (ModelEntry) model.getNode(fieldId, false);
					text.append(field.getLabelText(meta, data, group, locale)).append(": ")
							.append(valueText(field, data, group, locale)).append('\n');
				}
				if (page.getTable() != null) {
					ListModel table = (ListModel) model.getNode(page.getTable(), false);
					text.append(table.getLabelText(meta, data, group, locale)).append('\n');
					List<DataPath> rows = table.getListContainer(data, group).getRows();
					for (int i = 0; i < rows.size(); i++) {
						text.append("  ").append(i + 1).append(". ");
						String separator = "";
						for (ModelNode node : model.getNodes()) {
							if (node.getParent() == table && node instanceof ModelEntry) {
								text.append(separator).append(node.getLabelText(meta, data, rows.get(i), locale)).append(": ")
										.append(valueText((ModelEntry) node, data, rows.get(i), locale));
								separator = "; ";
							}
						}
						text.append('\n');
					}
				}
			}
		} catch (GroupException | ContainerException e) {
			throw new IllegalArgumentException("the page " + getRaw() + " is not in the document", e);
		}
		return text.toString();
	}

	/** @return the value as shown: the entry text of an enumeration value, a date or number for the locale, "" for none */
	private static String valueText(ModelEntry field, DataModel data, DataPath path, Locale locale) throws GroupException {
		Constraints constraints = field.getConstraints(data, path);
		if (constraints instanceof TextConstraints) {
			String value = ((TextConstraints) constraints).getValueText(data, path, locale);
			return value == null ? "" : value;
		}
		Object value = field.getValue(data, path);
		if (value == null) {
			return "";
		}
		if (value instanceof Calendar) {
			return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(((Calendar) value).getTime());
		}
		if (value instanceof Number) {
			return NumberFormat.getInstance(locale).format(value);
		}
		return value.toString();
	}
}
