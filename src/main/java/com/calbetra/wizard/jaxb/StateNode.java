package com.calbetra.wizard.jaxb;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.wizard.WizardDefinition;
import com.calbetra.wizard.WizardState;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * A state of a configured wizard: its dialog and the rule expressions, evaluated in the wizard's
 * group, that tell whether it is enabled, has content, must have content, or whether its content
 * is not looked at.
 */
public class StateNode implements WizardState {

	@XmlAttribute(required = true)
	private String id;
	@XmlAttribute(required = true)
	private String dialog;
	@XmlAttribute
	private String enabled;
	/** Holds when the state's values are filled in. */
	@XmlAttribute
	private String content;
	/** Holds when the state must be filled in. */
	@XmlAttribute
	private String required;
	/** Holds where the state's content is not looked at. */
	@XmlAttribute
	private String ignoreContent;

	@XmlTransient
	private WizardDefinition wizard;

	void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
		wizard = (WizardDefinition) parent;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getDialogId() {
		return dialog;
	}

	@Override
	public boolean isEnabled(DataModel data, DataPath path) {
		return wizard.holds(enabled, true, data, path);
	}

	@Override
	public boolean isVisited(DataModel data, DataPath path) {
		return wizard.isVisited(data, path, id);
	}

	@Override
	public boolean isComplete(DataModel data, DataPath path) {
		return isVisited(data, path) && (!mustHaveContent(data, path) || hasContent(data, path));
	}

	@Override
	public boolean hasContent(DataModel data, DataPath path) {
		return wizard.holds(content, false, data, path);
	}

	@Override
	public boolean mustHaveContent(DataModel data, DataPath path) {
		return wizard.holds(required, false, data, path);
	}

	/** @return whether the state has a rule for its content */
	@Override
	public boolean canHaveContent() {
		return content != null;
	}

	/** @return whether the state's content is not looked at in the group */
	public boolean ignoreCanHaveContent(DataModel data, DataPath path) {
		return wizard.holds(ignoreContent, false, data, path);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + id + "]";
	}
}
