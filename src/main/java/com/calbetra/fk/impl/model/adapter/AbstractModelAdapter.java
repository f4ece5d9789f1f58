package com.calbetra.fk.impl.model.adapter;

import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.impl.ui.locale.LocaleListener;
import com.calbetra.fk.impl.ui.locale.LocaleRegistry;
import com.calbetra.fk.impl.action.ActionResult;
import com.calbetra.fk.impl.listeners.ResponseCollector;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.logging.Loggable;
import com.calbetra.model.action.ModelActionResult;
import com.calbetra.model.adapter.IModelAdapter;

import java.util.Locale;

public abstract class AbstractModelAdapter implements ModelAdapterApi, LocaleListener, Loggable {
	
	private IModelAdapter adapter;
	private ModelContext baseModel;
	private ModelContext currentModel;
	private LocaleRegistry localeRegistry;
	
	/**
	 * baseModel is kept for execute and getBaseModel; the working model is only created later by
	 * initModel.
	 */
	public AbstractModelAdapter(ModelContext baseModel, IModelAdapter adapter) {
		this.baseModel = baseModel;
		this.adapter = adapter;

	}
	
	/**
	 * Wraps the action produced by the adapter into an action result bound to the base model.
	 * 
	 * @param action - Action that results from the process in the adapter
	 *  
	 * @param responseCollector - collector of the adapter's responses, may be null
	 */
	protected ActionRef execute(ModelActionResult action, ResponseCollector responseCollector) {
		return ActionResult.create(action, baseModel, responseCollector, true);
	}
	
	public String getModelId() {
		// Needs a non-null adapter with a descriptor; the id keys both ModelKernel and the model
		// built.
		return adapter.getDescriptor().getId();
	}
	
	@Override
	public ActionRef createPrimaryAction() throws AdapterException {
		ResponseCollector rs = new ResponseCollector();
		// Requires initModel to have produced a model first; currentModel is null before that or
		// when createModel returned null.
		return execute(adapter.createPrimaryAction(currentModel.getDataModel(), rs, getLocale()), rs);
	}
	
	@Override
	public ActionRef createSecondaryAction() throws AdapterException {
		ResponseCollector rs = new ResponseCollector();
		// An empty collector is passed on as null, while the primary action always passes its
		// collector.
		return execute(adapter.createSecondaryAction(currentModel.getDataModel(), rs, getLocale()), rs.isEmpty()?null :rs);
	}
	
	@Override
	public ModelContext initModel() {
		// Each call builds a fresh model and replaces the previous one.
		this.currentModel = createModel();
		return this.currentModel;
	}
	
	@Override
	public ModelContext getModel() {
		return this.currentModel;
	}
	
	/**
	 * Optional filter to be applied to the model depending on type of parent applied
	 * 
	 * @return the ModelFiltered to be injected into the adapter
	 */
	protected abstract ModelContext createModel();

	/**
	 * @return the adapter
	 */
	public IModelAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * @return the baseModel
	 */
	public ModelContext getBaseModel() {
		return baseModel;
	}

	@Override
	public boolean isEnabled() {
		return this.adapter.isEnabled();
	}
	
	public LocaleRegistry getListener() {
		return localeRegistry;
	}
	
	@Override
	public void setListener(LocaleRegistry c) {
		// Setting the same registry again does nothing, so this adapter is never registered twice.
		if (c != localeRegistry) {
			if (localeRegistry != null) {
				localeRegistry.removeListener(this);
			}
			this.localeRegistry = c;
			if (localeRegistry != null) {
				localeRegistry.addListener(this);
				// The current locale is pushed at once so the adapter does not wait for the next
				// change.
				onLocaleChanged(localeRegistry.getLocale());
			}
		}
	}

	@Override
	public void onLocaleChanged(Locale locale) {
		adapter.setLocale(locale);
	}
	
	 protected Locale getLocale() {
		 // Without a registry the JVM default locale is used.
		 return localeRegistry != null ? localeRegistry.getLocale() : Locale.getDefault();
	 }

}
