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
    public Context getChild(String content);
    public Context resolve(Context context, String operation) throws InvalidContextException;
    public boolean isBound(Context context);
    public Item lookup(String key, Context context);

    public Messages getMessages();
    public ValidationService getValidator();

	/**
	 * Three overloads build an alert: from an alert id, from a validation exception, or from an
	 * input together with its value and a displayable format.
	 */
	public AlertView buildAlert(String alertId, Locale locale);
	public AlertView buildAlert(ValidationException exception, Locale locale);
	public AlertView buildAlert(Input input, Object value, String format, Locale locale);
	
	/**
	 * The params map is keyed and valued by strings.
	 */
	public TranslationService resolveAll(String name, Context context, Map<String,String> params);

	public List<Captioned> getLabels(Locale locale);
}
