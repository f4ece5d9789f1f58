/*
 * Finds and formats localized text for a form: labels, hints, errors, tooltips and many keyed text
 * parts. It also builds messages for fields, validation problems, dialogs and wizards, and creates
 * alert steps for actions. Lookups that declare MissingResourceException pass a missing key to the
 * caller, and the others declare no exception. An action can be found with findAction and passed
 * to createAlert, or named there directly by id. getDefault reads by key with no locale.
 */
package com.calbetra.fk.api.session;

import com.calbetra.fk.api.action.ActionHandler;
import com.calbetra.fk.api.controller.state.ExecutionStep;
import com.calbetra.fk.api.data.Attribute;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.data.Valued;
import com.calbetra.fk.api.fieldkey.Keyed;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.api.wizard.WizardMode;
import com.calbetra.fk.api.wizard.source.StepSource;

import java.util.Locale;
import java.util.MissingResourceException;

public interface Messages {
	public String getName();

	public ActionHandler findAction(String id);
	/**
	 * Two createAlert overloads: one names the action by id, the other by an action handler, such
	 * as one returned by findAction.
	 */
	public ExecutionStep createAlert(FormContext session, String actionId, Context context, Locale locale);
	public ExecutionStep createAlert(FormContext session, ActionHandler action, Context context, Locale locale);

	/**
	 * Arguments arrive as a varargs array, so a call may pass none.
	 */
	public String formatMessage(Locale locale, String key, Object... args) throws MissingResourceException;
	/**
	 * Tolerant variant of formatMessage: if tolerant, a missing model gives null instead of throwing.
	 */
	public String formatMessageIf(boolean tolerant, Locale locale, String key, Object... args) throws MissingResourceException;
	/**
	 * This overload takes one attribute in place of the argument list.
	 */
	public String formatMessage(Locale locale, String key, Attribute attribute) throws MissingResourceException;
	
	public String getLabel(Locale locale, Valued field) throws MissingResourceException;
	public String getHint(Locale locale, Valued field) throws MissingResourceException;
    
    public String getTitle(Locale locale, String key);
    public String getDescription(Locale locale, String key);	
	public String getError(Locale locale, Valued field) throws MissingResourceException;
    public String getTooltip(Locale locale, Valued field);
	public String getMessage(Locale locale, String key) throws MissingResourceException;
	public String getMessage(Locale locale, String key, FormContext session, Context context) throws MissingResourceException;
	
	/**
	 * From here on the key comes before the locale, unlike in the methods above, and none of these
	 * declares MissingResourceException.
	 */
	public String getSummary(String key, Locale locale);
	public String getCaption(String key, Locale locale);
	public String getTitleText(String key, Locale locale);
	public String getFooter(String key, Locale locale);
	public String getSubtitle(String key, Locale locale);
	public String getBody(String key, Locale locale);
	public String getNote(String key, Locale locale);
	public String getPrompt(String key, Locale locale);
	public String getSuffix(String key, Locale locale);
	public String getDefault(String key);
	public String getPlaceholder(String key, Locale locale);
	public String getHeading(String key, Locale locale);
	public String getLegend(String key, Locale locale);

    /**
     * Each takes a form id and a page id, with the locale last.
     */
    public String getQualified(String formId, String pageId, Locale locale);
    public String getNamed(String formId, String pageId, Locale locale);
    public String getLabelled(String formId, String pageId, Locale locale);
    public String getDetailed(String formId, String pageId, Locale locale);

    /**
     * Lets a caller check a key before calling a lookup that can throw.
     */
    public boolean hasMessage(String key);
	/**
	 * The overloads differ in what the message is about. They cover a field item with a tag flag
	 * and a keyed purpose such as a FieldKey, a validation problem, a dialog in a context, a
	 * wizard, or title, parameter and qualifier ids in a context. Each declares
	 * MissingResourceException.
	 */
	public String buildMessage(Locale locale, FormContext session, Item field, boolean appendTag, Keyed purpose) throws MissingResourceException;
    public String buildMessage(Locale locale, FormContext session, ValidationProblem problem) throws MissingResourceException;
	
	public String buildMessage(Locale locale, String dialogId, FormContext session, Context context) throws MissingResourceException;
	public String buildMessage(Locale locale, Wizard wizard, FormContext session) throws MissingResourceException;
	
    public String buildMessage(Locale locale, String titleId, String paramId, String qualifierId,
    		FormContext session, Context context) throws MissingResourceException;
	
	public String describe(Locale locale, String key, FormContext session, Context context) throws MissingResourceException;
	
	/**
	 * getWizard declares MissingResourceException, while getWizardPage, which takes the session
	 * and the wizard, declares none.
	 */
	public WizardMode getWizard(String key) throws MissingResourceException;
	public StepSource getWizardPage(FormContext session, Wizard wizard);
	
	public String describe(Labelled labelled);
}
