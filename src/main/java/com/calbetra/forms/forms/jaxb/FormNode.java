package com.calbetra.forms.forms.jaxb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.forms.forms.ConfigurationChild;
import com.calbetra.forms.forms.FormChild;
import com.calbetra.forms.forms.PageDescriptor;
import com.calbetra.model.ModelDefinition;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;

/**
 * A form: its pages and page sequences in their order. In a document the form has one page for
 * each plain page, and the pages of each sequence once for each of its instances.
 */
public class FormNode implements ConfigurationChild {

	@XmlAttribute(required = true)
	private String id;
	/** Whether the user may add and remove the instances of the form's page sequences. */
	@XmlAttribute(name = "manageInstances")
	private boolean canManageInstances;
	/** The model action that clears the form's values. */
	@XmlAttribute(name = "clearAction")
	private String clearActionId;
	@XmlElements({ @XmlElement(name = "page", type = FormPageNode.class),
			@XmlElement(name = "pageSequence", type = FormPageSequenceNode.class) })
	private List<FormChild> children = new ArrayList<FormChild>();

	public String getId() {
		return id;
	}

	public List<FormChild> getChildren() {
		return children;
	}

	public boolean canManageInstances() {
		return canManageInstances;
	}

	/** @return the id of the model action that clears the form, or null */
	public String getClearActionId() {
		return clearActionId;
	}

	/** @return the pages of the form in the document, in their order */
	public List<PageDescriptor> getPageDescriptors(ModelDefinition model, DataModel data) {
		List<PageDescriptor> pages = new ArrayList<PageDescriptor>();
		for (FormChild child : children) {
			if (child instanceof FormPageNode) {
				pages.add(new PageDescriptor((FormPageNode) child, null, Collections.singletonList(DataPath.GLOBAL)));
			} else {
				FormPageSequenceNode sequence = (FormPageSequenceNode) child;
				List<DataPath> rows = sequence.getInstances(model, data);
				for (int i = 0; i < rows.size(); i += sequence.getInstancePerPage()) {
					List<DataPath> shown = rows.subList(i, Math.min(i + sequence.getInstancePerPage(), rows.size()));
					for (FormPageNode page : sequence.getPages()) {
						pages.add(new PageDescriptor(page, sequence, shown));
					}
				}
			}
		}
		return pages;
	}

	public int getPageCount(ModelDefinition model, DataModel data) {
		return getPageDescriptors(model, data).size();
	}

	/** @return the page at the index, or null if there is none */
	public PageDescriptor getPageDescriptor(ModelDefinition model, DataModel data, int index) {
		List<PageDescriptor> pages = getPageDescriptors(model, data);
		return index >= 0 && index < pages.size() ? pages.get(index) : null;
	}

	/**
	 * @return the index of the page with the id that shows the group, or -1; a plain page shows
	 *         every group, a page of a sequence the groups within its rows
	 */
	public int getPageIndex(ModelDefinition model, DataModel data, String pageId, DataPath context) {
		List<PageDescriptor> pages = getPageDescriptors(model, data);
		for (int i = 0; i < pages.size(); i++) {
			PageDescriptor page = pages.get(i);
			if (page.getPageId().equals(pageId) && page.shows(context)) {
				return i;
			}
		}
		return -1;
	}

	/** @return the page sequence of the page at the index, or null for a plain page or no page */
	public FormPageSequenceNode getPageSequence(ModelDefinition model, DataModel data, int index) {
		PageDescriptor page = getPageDescriptor(model, data, index);
		return page == null ? null : page.getPageSequence();
	}

	/** @return the index of the first page of the sequence over the table, or -1 if it has no page */
	public int getPageSequenceIndex(ModelDefinition model, DataModel data, String masterTableId) {
		List<PageDescriptor> pages = getPageDescriptors(model, data);
		for (int i = 0; i < pages.size(); i++) {
			FormPageSequenceNode sequence = pages.get(i).getPageSequence();
			if (sequence != null && sequence.getMasterTableId().equals(masterTableId)) {
				return i;
			}
		}
		return -1;
	}
}
