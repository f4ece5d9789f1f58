package com.calbetra.model.validation.xml;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelNode;
import com.calbetra.model.validation.ProblemModel;
import com.calbetra.model.validation.Validator;
import com.calbetra.wizard.validation.ProblemWizard;
import com.calbetra.wizard.validation.ValidatingWizard;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The validation rules of a tax version, read from its validation.xml, with the validation
 * methods of its meta model.
 */
@XmlRootElement(name = "validation")
public class ValidationRules {

	@XmlElement(name = "rule")
	private List<RuleDef> rules = new ArrayList<RuleDef>();

	public List<RuleDef> getRules() {
		return rules;
	}

	/** @return the validator that checks documents of the meta model's version by these rules */
	public Validator getValidator(MetaModel meta) {
		return new RuleValidator(rules, meta);
	}

	/**
	 * @return the text of the problem's description, a text key, with its arguments
	 * @throws java.util.MissingResourceException if the version has no text for the key
	 */
	public String getValidationProblemText(MetaModel meta, DataModel data, DataPath path, ModelNode node,
			ProblemModel problem, Locale locale) {
		return meta.formatText(locale, problem.getDescription(), false, problem.getArguments());
	}

	/**
	 * @param problems the {@link ProblemModel}s to correct, in order
	 * @param model the model of the documents
	 * @return the problem-correction wizard: one state per problem, in the dialog of its value
	 */
	public ValidatingWizard validate(MetaModel meta, List<?> problems, ModelDefinition model) {
		List<ProblemModel> list = new ArrayList<ProblemModel>();
		for (Object p : problems) {
			list.add((ProblemModel) p);
		}
		return new ProblemWizard(meta, list);
	}
}
