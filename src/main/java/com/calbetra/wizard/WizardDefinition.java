package com.calbetra.wizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.expression.Expression;
import com.calbetra.forms.wizardsview.jaxb.WizardViewConfig;
import com.calbetra.model.xml.ModelDef;
import com.calbetra.wizard.jaxb.StateNode;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * A wizard configured in a version's wizards.xml: its title, states and view. It keeps the state
 * of its run in the document, at its context, in values whose ids no model element can have
 * ("wizard:&lt;id&gt;:state" and "wizard:&lt;id&gt;:visited"), so that a run can be resumed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class WizardDefinition extends StateWizard implements NavigableWizard {

	@XmlAttribute(required = true)
	private String id;
	/** The text key of the title. */
	@XmlAttribute(required = true)
	private String title;
	/** The rule expression that tells whether the wizard can run in a group. */
	@XmlAttribute
	private String enabled;
	@XmlAttribute
	private boolean reverse = true;
	@XmlAttribute
	private boolean goTo = true;
	@XmlElement(name = "state")
	private List<StateNode> states = new ArrayList<StateNode>();
	@XmlElement(name = "view")
	private WizardViewConfig view;

	@XmlTransient
	private ModelDef model;

	@Override
	public String getId() {
		return id;
	}

	/** @return the text key of the title */
	public String getTitle() {
		return title;
	}

	@Override
	public List<StateNode> getStates() {
		return states;
	}

	/** @return the view configuration, or null */
	public WizardViewConfig getView() {
		return view;
	}

	/** Gives the wizard the model whose rules its conditions are. */
	public void setModel(ModelDef model) {
		this.model = model;
	}

	/**
	 * @param none the answer when there is no condition
	 * @return whether the rule expression holds in the wizard's group
	 * @throws IllegalArgumentException if the group is not in the document
	 */
	public boolean holds(String condition, boolean none, DataModel data, DataPath path) {
		if (condition == null) {
			return none;
		}
		try {
			return Expression.isTrue(model.evaluate(condition, data, path));
		} catch (GroupException e) {
			throw new IllegalArgumentException("no group " + path + " for wizard " + id, e);
		}
	}

	@Override
	public boolean isEnabled(DataModel data, DataPath path) {
		return holds(enabled, true, data, path);
	}

	@Override
	public boolean supportsReverse() {
		return reverse;
	}

	@Override
	public boolean supportsGoTo() {
		return goTo;
	}

	private String key(String name) {
		return "wizard:" + id + ":" + name;
	}

	private Object value(DataModel data, DataPath path, String name) {
		try {
			return data.getValue(path, key(name));
		} catch (GroupException e) {
			throw new IllegalArgumentException("no group " + path + " for wizard " + id, e);
		}
	}

	@Override
	protected String getCurrentStateId(DataModel data, DataPath path) {
		return (String) value(data, path, "state");
	}

	@Override
	protected List<String> getVisitedStateIds(DataModel data, DataPath path) {
		String visited = (String) value(data, path, "visited");
		return visited == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(visited.split(";")));
	}

	@Override
	protected void storeState(DataModel data, DataPath path, String current, List<String> visited) {
		try {
			data.setValue(path, key("state"), current);
			StringBuilder ids = new StringBuilder();
			for (int i = 0; i < visited.size(); i++) {
				ids.append(i == 0 ? "" : ";").append(visited.get(i));
			}
			data.setValue(path, key("visited"), current == null ? null : ids.toString());
		} catch (GroupException e) {
			throw new IllegalArgumentException("no group " + path + " for wizard " + id, e);
		}
	}
}
