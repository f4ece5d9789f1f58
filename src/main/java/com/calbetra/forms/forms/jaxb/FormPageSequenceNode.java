package com.calbetra.forms.forms.jaxb;

import java.util.ArrayList;
import java.util.List;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.forms.forms.FormChild;
import com.calbetra.model.ContainerException;
import com.calbetra.model.ListModel;
import com.calbetra.model.ModelDefinition;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * Pages of a form repeated for the rows of a master table at the document level: each instance,
 * a row or as many rows as one page shows, gets the sequence's pages. The sequence may cover only
 * the rows from a start index to an end index (both counted from 0, inclusive).
 */
public class FormPageSequenceNode implements FormChild {

	@XmlAttribute(required = true)
	private String id;
	@XmlAttribute(name = "masterTable", required = true)
	private String masterTableId;
	@XmlAttribute
	private Integer startIndex;
	@XmlAttribute
	private Integer endIndex;
	@XmlAttribute(name = "instancesPerPage")
	private int instancePerPage = 1;
	@XmlElement(name = "page")
	private List<FormPageNode> pages = new ArrayList<FormPageNode>();

	@XmlTransient
	private FormNode form;

	@SuppressWarnings("unused")
	private void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
		form = (FormNode) parent;
	}

	public String getId() {
		return id;
	}

	public FormNode getForm() {
		return form;
	}

	public String getMasterTableId() {
		return masterTableId;
	}

	public List<FormPageNode> getPages() {
		return pages;
	}

	/** @return the number of pages of each instance */
	public int getPagesPerInstanceCount() {
		return pages.size();
	}

	/** @return the index of the first row covered, or null for the first row */
	public Integer getStartIndex() {
		return startIndex;
	}

	/** @return the index of the last row covered, or null for the last row */
	public Integer getEndIndex() {
		return endIndex;
	}

	/** @return how many rows one page shows */
	public int getInstancePerPage() {
		return instancePerPage;
	}

	/** @return how many of the first n rows of the table the sequence covers */
	private int covered(int n) {
		int start = startIndex != null ? startIndex : 0;
		int end = endIndex != null ? endIndex : Integer.MAX_VALUE - 1;
		return Math.max(0, Math.min(n, end + 1) - start);
	}

	private ListModel table(ModelDefinition model) {
		return (ListModel) model.getNode(masterTableId, false);
	}

	/** @return the rows of the master table that the sequence covers, in their order */
	public List<DataPath> getInstances(ModelDefinition model, DataModel data) {
		try {
			List<DataPath> rows = table(model).getListContainer(data, DataPath.GLOBAL).getRows();
			int from = Math.min(startIndex != null ? startIndex : 0, rows.size());
			return rows.subList(from, from + covered(rows.size()));
		} catch (GroupException | ContainerException e) {
			throw new IllegalStateException("the master table " + masterTableId + " is not at the document level", e);
		}
	}

	/** @return the number of rows covered in the document */
	public int getInstanceCount(ModelDefinition model, DataModel data) {
		return getInstances(model, data).size();
	}

	/** @return the number of rows covered when the table has its minimum of rows */
	public int getMinInstanceCount(ModelDefinition model, DataModel data) {
		return covered(table(model).getMinEntries(data, DataPath.GLOBAL));
	}

	/** @return the number of rows covered when the table has its maximum of rows */
	public int getMaxInstanceCount(ModelDefinition model, DataModel data) {
		return covered(table(model).getMaxEntries(data, DataPath.GLOBAL));
	}
}
