/*
 * The contract for one form input: its current and default values, reset, a title, a type and a
 * set of state flags. Most queries can fail with InvalidContextException. The evaluate method
 * turns a candidate value into an ActionSet, while preview returns only an ActionState for it.
 * Both can also throw ValidationException. getActionProvider takes a Locale, so the actions
 * offered can differ by language.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.action.ActionProvider;
import com.calbetra.fk.api.action.ActionSet;
import com.calbetra.fk.api.action.ActionState;
import com.calbetra.fk.api.validation.ValidationException;

import java.util.Locale;

public interface Input extends Valued {

	public Object getValue() throws InvalidContextException;

	public Object getDefaultValue() throws InvalidContextException;

	public void reset() throws InvalidContextException;

	public ActionProvider getActionProvider(final Locale locale)
			throws InvalidContextException;

	public String getTitle();

	public boolean isAnswered() throws InvalidContextException;

	public boolean isRequired() throws InvalidContextException;

	public boolean isReadOnly() throws InvalidContextException;

	public boolean isHidden() throws InvalidContextException;

	public boolean isChanged() throws InvalidContextException;

	public boolean isCleared() throws InvalidContextException;

	public boolean isOptional() throws InvalidContextException;

	public boolean isComplete() throws InvalidContextException;

	public Typed getType();

	public ActionSet evaluate(Object valueIn) throws InvalidContextException,
			ValidationException;

	public ActionState preview(final Object value)
			throws InvalidContextException, ValidationException;

}
