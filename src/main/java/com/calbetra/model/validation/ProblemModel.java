package com.calbetra.model.validation;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.GroupException;
import com.calbetra.model.xml.ModelDef;

/**
 * A problem found in a document: the value it is about, the text key of its message with the
 * arguments, its severity and category. A problem that a rule found also knows the rule's
 * argument expressions, so that its arguments can be taken afresh from the document.
 */
public class ProblemModel implements ModelProblem, CategorizedProblem, Comparable<ProblemModel> {

	private final String messageKey;
	private final String message;
	private String label;
	private final String hint;
	private Object[] arguments;
	private final DataItemKey dataRef;
	private final Severity severity;
	private final Category category;
	private String id;
	private Type type = Type.REGULAR;
	private String[] argumentExpressions;

	/**
	 * A problem built from its parts; its id is its message key.
	 * @param messageKey the id of the alert that shows the problem in place of its text, or null
	 * @param message the description of the problem, shown when its text cannot be built
	 * @param label the text shown for the problem, or null
	 */
	public ProblemModel(String messageKey, String message, String label, String hint, Object[] arguments,
			DataItemKey dataRef, Severity severity, Category category) {
		this.messageKey = messageKey;
		this.message = message;
		this.label = label;
		this.hint = hint;
		this.arguments = arguments;
		this.dataRef = dataRef;
		this.severity = severity;
		this.category = category;
		this.id = messageKey;
	}

	/**
	 * A problem that a rule found; it names no alert of its own, and its description is the text
	 * key of its message.
	 * @param argumentExpressions the rule expressions of the arguments, evaluated in the group of
	 *            the value
	 */
	public ProblemModel(String id, Type type, String messageKey, String[] argumentExpressions, Object[] arguments,
			DataItemKey dataRef, Severity severity, Category category) {
		this(null, messageKey, null, null, arguments, dataRef, severity, category);
		this.id = id;
		this.type = type;
		this.argumentExpressions = argumentExpressions;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public String getDescription() {
		return message;
	}

	public Object[] getArguments() {
		return arguments;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getHint() {
		return hint;
	}

	/** @return the value the problem is about */
	public DataItemKey getDataRef() {
		return dataRef;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public Severity getSeverity() {
		return severity;
	}

	/** @return the status of the problem: its severity */
	public Severity getStatus() {
		return severity;
	}

	@Override
	public Type getType() {
		return type;
	}

	@Override
	public Category getCategory() {
		return category;
	}

	/** @return whether the problem is about the document: its group exists and the model has its value */
	public boolean matches(MetaModel meta, DataModel data) {
		return data.contains(dataRef.getPath()) && meta.getModelDefinition().getNode(dataRef.getId(), true) != null;
	}

	/**
	 * Binds the problem to a document: takes the arguments of a problem that a rule found afresh
	 * from the group of its value. Arguments stay as they are when the group no longer exists.
	 */
	public void bind(MetaModel meta, DataModel data) {
		if (argumentExpressions == null) {
			return;
		}
		ModelDef model = (ModelDef) meta.getModelDefinition();
		Object[] values = new Object[argumentExpressions.length];
		try {
			for (int i = 0; i < values.length; i++) {
				values[i] = model.evaluate(argumentExpressions[i], data, dataRef.getPath());
			}
		} catch (GroupException e) {
			return;
		}
		arguments = values;
	}

	/** Orders the gravest problems first, then by the id and group of their value, then by rule. */
	@Override
	public int compareTo(ProblemModel o) {
		int c = o.severity.compareTo(severity);
		if (c == 0) {
			c = dataRef.getId().compareTo(o.dataRef.getId());
		}
		if (c == 0) {
			c = dataRef.getPath().getPath().compareTo(o.dataRef.getPath().getPath());
		}
		return c != 0 ? c : id.compareTo(o.id);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + id + ", " + dataRef + ", " + severity + "]";
	}
}
