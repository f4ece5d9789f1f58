/*
 * Extends the message lookups with form-level access to the owning session, filter list, form
 * structure, importer, exporter factory, report writers, option lists and field rules. Several
 * text lookups declare MissingResourceException, so a caller that wants a fallback must catch it;
 * getSimple and getTemplate declare none.
 */
package com.calbetra.fk.api.session;

import com.calbetra.fk.api.controller.ControllerFactory;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.data.Valued;
import com.calbetra.fk.api.description.DescriptionList;
import com.calbetra.fk.api.export.ExporterFactory;
import com.calbetra.fk.api.fieldkey.FieldRef;
import com.calbetra.fk.api.importer.ImportMapper;
import com.calbetra.fk.api.model.Form;
import com.calbetra.fk.api.report.ReportWriter;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

public interface FormMessages extends Messages {

	public FormSession getSession();
	
	public DescriptionList getFilter();
	public Form getGroups();
	
	/**
	 * These lookups declare MissingResourceException, while getSimple and getTemplate declare
	 * nothing; getTemplate also takes an entity name.
	 */
	public String getFallback(Locale locale, String key) throws MissingResourceException;
	public String getOverride(Locale locale, String key) throws MissingResourceException;
	public String getSimple(Locale locale, String key);
	public String getFormatted(Locale locale, String formId, String pageId) throws MissingResourceException;
	/**
	 * The longer overload adds a context and a session to the form and page ids.
	 */
	public String getFormatted(Locale locale, String formId, String pageId, Context context, FormSession session) throws MissingResourceException;
	public String getTemplate(Locale locale, String formId, String entityName);
	
	public ImportMapper getImporter();
	public ExporterFactory getMetadata();
	/**
	 * The writer prints in the given locale and numbers its pages from pageStart.
	 */
	public ReportWriter getRow(Locale locale, int pageStart);
	
	/**
	 * Reads by key alone, with no locale, and can also throw MissingResourceException.
	 */
	public String getValue(String key) throws MissingResourceException;
	
	/**
	 * getRecord and getRules both take an item: one gives a context, the other a reference holding
	 * a key and a context.
	 */
	public Context getRecord(Item field);
	
	public List<String> getOptions(String key);
	
	public FieldRef getRules(Item field);
	
	public ControllerFactory getProvider();

	@Override
	public String getHint(Locale locale, Valued valued) throws MissingResourceException;
}
