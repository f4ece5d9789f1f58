package com.calbetra.message.jaxb;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.model.xml.ModelDef;
import com.calbetra.model.xml.Scope;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * A configured text: its key, and the rule expressions of its parameters, which are read from the
 * document when the text is shown.
 */
public class Message {

	@XmlAttribute(required = true)
	private String textKey;
	/** Expressions of the text's parameters, separated by ';'. */
	@XmlAttribute
	private String textParams;

	@XmlTransient
	private ModelDef model;

	public String getTextKey() {
		return textKey;
	}

	/** Gives the message the model that evaluates its parameters. */
	public void setModel(ModelDef model) {
		this.model = model;
	}

	/** @return the values of the parameters in the group, none without parameters; parameters need the model */
	public Object[] getTextParams(DataModel data, DataPath path) throws GroupException {
		return Scope.values(model, textParams, data, path);
	}
}
