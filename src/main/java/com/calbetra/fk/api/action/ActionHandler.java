/*
 * Declares the operations an action implements for a form context and a data context: an enabled
 * check, a description, alert preparation, an interactive check, validation resolution and
 * execution to an ActionRef. isEnabled and execute may throw InvalidContextException, and execute
 * may also throw ExecutionException.
 */
package com.calbetra.fk.api.action;

import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.session.FormContext;

import java.util.Locale;

public interface ActionHandler {
	public boolean isEnabled(FormContext source, Context context) throws InvalidContextException;

	public ActionProvider describe(FormContext source, Context context);

	public AlertView prepare(FormContext source, Context context, Locale locale);

	public InteractiveResponse check(FormContext source, Context context);

	public ActionRef execute(FormContext source, Context context, Locale locale)
			throws ExecutionException, InvalidContextException;

	public String getName();

	public ActionValidation resolve(FormContext source, Context context);
}
