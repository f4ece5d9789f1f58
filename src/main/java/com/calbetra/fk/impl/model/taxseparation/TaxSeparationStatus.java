/*
 * Computes a tax separation field status from three values read from the form session, whether a
 * separation exists, can be suggested, or is valid. It also supplies the alert detail and message
 * key shown for that status.
 */
package com.calbetra.fk.impl.model.taxseparation;

import com.calbetra.fk.api.controller.state.ExecutionStep;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.Input;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.data.Valued;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.session.Labelled;
import com.calbetra.fk.api.session.status.FieldStatus;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.logging.Loggable;

import java.util.Locale;

public class TaxSeparationStatus implements FieldStatus, Loggable {
	
	FormSession context = null;
	
	public TaxSeparationStatus(FormSession context) {
		this.context = context;
	}
	
	/**
	 * OK when no separation exists or can be suggested, or the current one is valid;
	 * otherwise INVALID if a separation exists, else PROPOSABLE.
	 * 
	 * @see com.calbetra.fk.api.session.status.FieldStatus#getStatus()
	 */
	@Override
	public Outcome getStatus() {
		
		// Stays INVALID only if a lookup throws InvalidContextException, because every path
		// through the try block assigns a new value.
		Outcome oc = Outcome.INVALID;
		
		try {
		
			Object canBeSuggested =  getValue(TaxSeparationKey.TAX_SEPARATION_CAN_BE_SUGGESTED);
			Object exists = getValue(TaxSeparationKey.TAX_SEPARATION_EXISTS);
			Object isValid = getValue(TaxSeparationKey.TAX_SEPARATION_IS_VALID);
			
			
			// Each flag counts as true only when it equals Boolean.TRUE, so null or non-Boolean
			// values read as false. For example, exists=true with isValid=null gives INVALID,
			// while exists=null, canBeSuggested=true and isValid=false gives PROPOSABLE.
			if ((Boolean.TRUE.equals(exists)||Boolean.TRUE.equals(canBeSuggested)) && !Boolean.TRUE.equals(isValid)) {
				if (Boolean.TRUE.equals(exists)) {
					oc= Outcome.INVALID;
				}
				else if (Boolean.TRUE.equals(canBeSuggested)) {
					oc=  Outcome.PROPOSABLE;
				}
			}		

			// This check runs last and can override the block above. isValid=true always yields
			// OK. If all three values are unreadable (null), exists and canBeSuggested are both
			// false, so the result is also OK.
			if(!Boolean.TRUE.equals(exists) && !Boolean.TRUE.equals(canBeSuggested) || Boolean.TRUE.equals(isValid)) {		
				oc=  Outcome.OK;
			}
			
		} catch (InvalidContextException e) {
			getLogger().error("Status check failed", e);
		}
	
		return oc;	
	}
	
	/**
	 * Maps the label to an id, looks the item up from the session root, evaluates it and reads it
	 * as an Input. A missing id, a missing item or a non-Input value is logged, and null is
	 * returned.
	 */
	protected Object getValue(Labelled key) throws InvalidContextException{	
		String id = context.getContext().describe(key);
		if(id == null) {
			getLogger().error("no model id found for key {}", key);
			return null;
		}
		Item item = null;
		Valued valued = null;
		try {
			item = context.lookup(id, context.getRoot());
			valued = context.evaluate(item);
			return ((Input)valued).getValue();
		} catch (NullPointerException npe) {
			getLogger().error("{}", item == null ? ": id " + id + " corresponding to key " + key + " not found in model " + context: "", npe);
		} catch (ClassCastException cce) {
			getLogger().error("{}", valued != null && !(valued instanceof Input) ? ": id " + id + " corresponding to key " + key + " does not correspond to a " + Input.class.getName() + " in model " + context
					+ ": it corresponds to a " + valued.getClass().getName() : "", cce);
		}
		return null;
	}

	@Override
	public ExecutionStep getDetail(Locale locale) {
		// The alert is always built with the "clearSA" key in global scope, whichever status was
		// computed.
		return context.getContext().createAlert(context, "clearSA", DataContext.GLOBAL, locale); //$NON-NLS-1$
	}
	
	@Override
	public String getMessage() {
		return "wizard.taxSeparation"; 
	}
	
}
