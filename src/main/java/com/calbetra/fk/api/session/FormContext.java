package com.calbetra.fk.api.session;

import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.Input;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.data.Valued;
import com.calbetra.fk.api.localization.TranslationService;
import com.calbetra.fk.api.session.caption.Captioned;
import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.api.validation.ValidationService;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serializable, so every non-transient field of an implementation must itself be serializable for
 * serialization to succeed.
 */
public interface FormContext extends Serializable {
    /**
     * Evaluation, like resolve, can fail with InvalidContextException.
     */
    public Valued evaluate(Item item) throws InvalidContextException;
    
    public String getRawValue();
    
    public Context getRoot();
    public Context getChild(String key);
    public Context resolve(Context context, String value) throws InvalidContextException;
    public boolean isBound(Context context);
    public Item lookup(String key, Context context);

    public Messages getMessages();
    public ValidationService getValidator();

	/**
	 * Three overloads build an alert: from a string, from a validation exception, or from an input
	 * question together with its value.
	 */
	public AlertView buildAlert(String locale, Locale location);
	public AlertView buildAlert(ValidationException question, Locale location);
	public AlertView buildAlert(Input question, Object input, String locale, Locale location);
	
	/**
	 * The blanks map is keyed and valued by strings.
	 */
	public TranslationService resolveAll(String location, Context base, Map<String,String> blanks);

	public List<Captioned> getLabels(Locale locale);
}
