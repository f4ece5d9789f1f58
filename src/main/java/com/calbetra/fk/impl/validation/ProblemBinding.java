/*
 * Validation problem that can be bound to a form context and tells whether it carries a message.
 */
package com.calbetra.fk.impl.validation;

import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.validation.ValidationProblem;

public interface ProblemBinding extends ValidationProblem {

	void bindModel(FormContext model);

	boolean hasMessage();

}
