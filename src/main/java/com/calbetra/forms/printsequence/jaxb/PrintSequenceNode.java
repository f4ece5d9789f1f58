package com.calbetra.forms.printsequence.jaxb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.model.xml.ModelDef;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * A print sequence, bound from io.xml: the forms printed, in their order, each with the rule
 * expression of when it is printable. A sequence is used bound to the model whose rules it
 * evaluates.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PrintSequenceNode {

	/** A form of the sequence. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class FormEntry {
		@XmlAttribute(required = true)
		String id;
		/** When the form is printable; without, it always is. */
		@XmlAttribute
		String condition;

		public FormEntry() {
		}

		FormEntry(String id) {
			this.id = id;
		}
	}

	@XmlAttribute(required = true)
	private String id;
	@XmlElement(name = "form")
	private List<FormEntry> forms = new ArrayList<FormEntry>();
	@XmlTransient
	private ModelDef model;

	public PrintSequenceNode() {
	}

	private PrintSequenceNode(String id, List<FormEntry> forms, ModelDef model) {
		this.id = id;
		this.forms = forms;
		this.model = model;
	}

	/** @return a sequence that prints the one form, always */
	public static PrintSequenceNode ofForm(String formId, ModelDef model) {
		return new PrintSequenceNode(formId, Collections.singletonList(new FormEntry(formId)), model);
	}

	/** @return this sequence bound to the model */
	public PrintSequenceNode bind(ModelDef modelDef) {
		return new PrintSequenceNode(id, forms, modelDef);
	}

	public String getId() {
		return id;
	}

	/**
	 * @param includeHidden whether the forms whose condition does not hold are listed too
	 * @return the ids of the forms to print, in their order
	 */
	public List<String> getPrintableFormIds(DataModel data, boolean includeHidden) {
		List<String> ids = new ArrayList<String>();
		try {
			for (FormEntry form : forms) {
				if (includeHidden || form.condition == null
						|| Boolean.TRUE.equals(model.evaluate(form.condition, data, DataPath.GLOBAL))) {
					ids.add(form.id);
				}
			}
		} catch (GroupException e) {
			throw new IllegalStateException(e);
		}
		return ids;
	}
}
