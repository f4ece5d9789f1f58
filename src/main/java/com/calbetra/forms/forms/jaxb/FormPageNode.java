package com.calbetra.forms.forms.jaxb;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.forms.forms.FormChild;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.xml.ModelDef;
import com.calbetra.model.xml.Scope;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlList;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * A page of a form: the fields it shows, and the table it lists, if any. Its title is the text
 * "form.&lt;formId&gt;.&lt;pageId&gt;.title", whose parameters may be taken from the page's group.
 */
public class FormPageNode implements FormChild {

	@XmlAttribute(required = true)
	private String id;
	/** Ids of the fields shown, separated by blanks. */
	@XmlAttribute
	@XmlList
	private List<String> fields = new ArrayList<String>();
	/** Id of the table listed on the page, in the page's group. */
	@XmlAttribute
	private String table;
	/** Expressions of the title's parameters, separated by ';'. */
	@XmlAttribute
	private String titleParams;

	/** The form or page sequence that holds the page. */
	@XmlTransient
	private Object parent;

	@SuppressWarnings("unused")
	private void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
		this.parent = parent;
	}

	public String getId() {
		return id;
	}

	/** @return the form of the page, also for a page of a page sequence */
	public FormNode getForm() {
		return parent instanceof FormPageSequenceNode ? ((FormPageSequenceNode) parent).getForm() : (FormNode) parent;
	}

	public List<String> getFields() {
		return fields;
	}

	/** @return the id of the table listed on the page, or null */
	public String getTable() {
		return table;
	}

	/**
	 * @return the title of the page shown in the group
	 * @throws IllegalArgumentException if the group is not in the document
	 */
	public String getTitle(MetaModel meta, ModelDefinition model, DataModel data, DataPath path, Locale locale) {
		String key = "form." + getForm().getId() + "." + id + ".title";
		if (titleParams == null) {
			return meta.getStaticText(key, locale);
		}
		Object[] values;
		try {
			values = Scope.values((ModelDef) model, titleParams, data, path);
		} catch (GroupException e) {
			throw new IllegalArgumentException("no group " + path + " for the title of page " + id, e);
		}
		return meta.formatText(locale, key, false, values);
	}
}
