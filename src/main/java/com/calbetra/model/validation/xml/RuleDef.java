package com.calbetra.model.validation.xml;

import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.expression.Expression;
import com.calbetra.model.validation.CategorizedProblem;
import com.calbetra.model.validation.ModelProblem;
import com.calbetra.model.validation.ProblemModel;
import com.calbetra.model.validation.Validation;
import com.calbetra.model.xml.ModelDef;
import com.calbetra.model.xml.Scope;

import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * A validation rule: a condition that marks a problem of a field in each group of the field's
 * level where it holds, with the message, severity and category of the problem.
 */
public class RuleDef {

	@XmlAttribute(required = true)
	private String id;
	/** The field the problem is about. */
	@XmlAttribute(required = true)
	private String field;
	/** The rule expression that holds when there is a problem. */
	@XmlAttribute(required = true)
	private String when;
	/** The text key of the problem's message. */
	@XmlAttribute(required = true)
	private String message;
	/** The rule expressions of the message's arguments, separated by ';'. */
	@XmlAttribute
	private String args;
	@XmlAttribute(required = true)
	private Validation.Severity severity;
	@XmlAttribute
	private CategorizedProblem.Category category = CategorizedProblem.Category.STANDARD;
	@XmlAttribute
	private ModelProblem.Type type = ModelProblem.Type.REGULAR;

	public String getId() {
		return id;
	}

	public String getField() {
		return field;
	}

	public Validation.Severity getSeverity() {
		return severity;
	}

	/** @return the problem that the rule finds in the group of the value, or null */
	ProblemModel check(ModelDef model, DataModel data, DataItemKey value) throws GroupException {
		DataPath group = value.getPath();
		if (!Expression.isTrue(model.evaluate(when, data, group))) {
			return null;
		}
		return new ProblemModel(id, type, message, Scope.expressions(args), Scope.values(model, args, data, group), value,
				ModelProblem.Severity.fromValue(severity.getLevel()), category);
	}
}
