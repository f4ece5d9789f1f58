package com.calbetra.fk.impl.model.adapter;

import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.api.session.Messages;
import com.calbetra.fk.impl.ui.locale.LocaleRegistry;
import com.calbetra.fk.impl.model.ModelContext;

/**
 * Instances come from ModelAdapterFactory, chosen by the type of the wrapped adapter. initModel
 * must run before getModel or the action methods.
 */
public interface ModelAdapterApi {
	
	Messages getTypeInfo();
	
	/** Creates the primary action for this model */
	ActionRef createPrimaryAction() throws AdapterException;
	
	/** Creates the secondary action for this model */
	ActionRef createSecondaryAction() throws AdapterException;
	
	/** Creates the DataModel being adapted by this AbstractModelAdapter */
	ModelContext initModel();
	
	/** Gets the DataModel for this model */
	ModelContext getModel();
	
	/** Sets the listener to the locale	 */
	void setListener(LocaleRegistry c);
	
	boolean isEnabled();
}
