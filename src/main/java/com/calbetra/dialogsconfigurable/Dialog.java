package com.calbetra.dialogsconfigurable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.calbetra.message.jaxb.Message;
import com.calbetra.model.xml.ModelDef;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * A configurable dialog: a dialog of the dialog configuration that is asked for by the
 * configuration id of its type, with a title, a tooltip and parameters. The parameters map the
 * names the dialog's configuration uses for fields to the fields it shows.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Dialog {

	/** A parameter with its default value. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Parameter {
		@XmlAttribute(required = true)
		private String name;
		@XmlAttribute
		private String value;
	}

	@XmlAttribute(required = true)
	private ConfigurableDialogType type;
	/** The id of the dialog in the dialog configuration. */
	@XmlAttribute(name = "dialog", required = true)
	private String id;
	/** A context operation from the group the dialog is asked for in to the group it shows, e.g. "..". */
	@XmlAttribute(name = "context")
	private String contextName;
	@XmlElement
	private Message title;
	@XmlElement
	private Message tooltip;
	@XmlElement(name = "parameter")
	private List<Parameter> parameters = new ArrayList<Parameter>();

	@XmlTransient
	private Map<String, String> values;

	public ConfigurableDialogType getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getContextName() {
		return contextName;
	}

	/** @return the title, or null for the text of the dialog id */
	public Message getTitle() {
		return title;
	}

	/** @return the tooltip, or null for the title */
	public Message getTooltip() {
		return tooltip;
	}

	public Map<String, String> getParameters() {
		if (values != null) {
			return values;
		}
		Map<String, String> defaults = new LinkedHashMap<String, String>();
		for (Parameter p : parameters) {
			defaults.put(p.name, p.value);
		}
		return defaults;
	}

	/**
	 * @param params values that replace the defaults, or null
	 * @param model the model that evaluates the parameters of the title and tooltip
	 * @return the dialog as asked for: its parameters with the given values
	 */
	public Dialog with(Map<String, String> params, ModelDef model) {
		Dialog copy = new Dialog();
		copy.type = type;
		copy.id = id;
		copy.contextName = contextName;
		copy.title = title;
		copy.tooltip = tooltip;
		copy.values = getParameters();
		if (params != null) {
			copy.values.putAll(params);
		}
		if (title != null) {
			title.setModel(model);
		}
		if (tooltip != null) {
			tooltip.setModel(model);
		}
		return copy;
	}

	@Override
	public String toString() {
		return "Dialog[" + type + ", " + id + "]";
	}
}
