package com.calbetra.model.validation.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.model.ModelNode;
import com.calbetra.model.validation.ModelProblem;
import com.calbetra.model.validation.ProblemModel;
import com.calbetra.model.validation.ResultGroup;
import com.calbetra.model.validation.Validation;
import com.calbetra.model.validation.ValidationResult;
import com.calbetra.model.validation.Validator;
import com.calbetra.model.xml.ModelDef;

/**
 * Validates documents of a version by its rules. It takes the fields in the order of the model,
 * each in the groups of its level in row order, and gives the problems in one group, which the
 * problem report orders by the dialog sequence.
 */
class RuleValidator implements Validator {

	private final List<RuleDef> rules;
	private final MetaModel meta;

	RuleValidator(List<RuleDef> rules, MetaModel meta) {
		this.rules = rules;
		this.meta = meta;
	}

	@Override
	public ValidationResult validate(DataModel data, List<DataItemKey> scope, Validation.Severity from) {
		ModelDef model = (ModelDef) meta.getModelDefinition();
		Set<DataItemKey> inScope = scope == null ? null : new HashSet<DataItemKey>(scope);
		List<ModelProblem> problems = new ArrayList<ModelProblem>();
		try {
			for (ModelNode node : model.getNodes()) {
				List<RuleDef> fieldRules = rulesOf(node.getId(), from);
				if (fieldRules.isEmpty()) {
					continue;
				}
				for (DataPath group : groups(data, node)) {
					DataItemKey value = new DataItemKey(group, node.getId());
					if (inScope != null && !inScope.contains(value)) {
						continue;
					}
					for (RuleDef rule : fieldRules) {
						ProblemModel problem = rule.check(model, data, value);
						if (problem != null) {
							problems.add(problem);
						}
					}
				}
			}
		} catch (GroupException e) {
			throw new IllegalStateException("the document does not hold its own rows", e);
		}
		return new ValidationResult(problems.isEmpty() ? Collections.<ResultGroup>emptyList()
				: Collections.singletonList(new ResultGroup(null, null, problems)));
	}

	/** @return the rules of the field of the severity from on, in their order */
	private List<RuleDef> rulesOf(String fieldId, Validation.Severity from) {
		List<RuleDef> result = new ArrayList<RuleDef>();
		for (RuleDef rule : rules) {
			if (rule.getField().equals(fieldId) && (from == null || rule.getSeverity().getLevel() >= from.getLevel())) {
				result.add(rule);
			}
		}
		return result;
	}

	/** @return the groups of the element's level in the document, in row order */
	private static List<DataPath> groups(DataModel data, ModelNode node) throws GroupException {
		List<ModelNode> tables = new ArrayList<ModelNode>();
		for (ModelNode t = node.getParent(); t != null; t = t.getParent()) {
			tables.add(0, t);
		}
		List<DataPath> groups = new ArrayList<DataPath>();
		groups.add(DataPath.GLOBAL);
		for (ModelNode table : tables) {
			List<DataPath> rows = new ArrayList<DataPath>();
			for (DataPath group : groups) {
				rows.addAll(data.getList(group, table.getId()).getRows());
			}
			groups = rows;
		}
		return groups;
	}
}
