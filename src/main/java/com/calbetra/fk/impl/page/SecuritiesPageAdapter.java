/*
 * Adapts a securities list for pages. It creates PageElement models bound back to this adapter,
 * takes type messages from the kernel registry by model id, and formats a context by handing its
 * data path to the securities list adapter.
 */
package com.calbetra.fk.impl.page;

import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.kernel.ContextFormatter;
import com.calbetra.fk.api.kernel.KernelRegistry;
import com.calbetra.fk.api.session.Messages;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.fk.impl.model.adapter.AbstractModelAdapter;
import com.calbetra.securities.model.adapter.ISecuritiesListAdapter;

import java.util.Locale;

public class SecuritiesPageAdapter extends AbstractModelAdapter implements PageAdapter, ContextFormatter {

	public SecuritiesPageAdapter(ModelContext baseModel, ISecuritiesListAdapter listAdapter) {
		super(baseModel, listAdapter);

	}

	@Override
	protected ModelContext createModel() {
		return new PageElement(getModelId(), this);
	}
	
	@Override
	public Messages getTypeInfo() {
		return KernelRegistry.get(getModelId());
	}

	@Override
	public String format(Context account, Locale locale) throws InvalidContextException {
		try {
			// A null context yields null with only a debug log, not an exception.
			if (account == null) {
				getLogger().debug("the context cannot be null");
				return null;
			}
	
			DataPath data = ((DataContext) account).getData();
			return ((ISecuritiesListAdapter) getAdapter()).format(data, locale);
		}
		catch(GroupException exc) {
			// A GroupException from reading or formatting the data becomes an
			// InvalidContextException naming the context.
			throw new InvalidContextException(account);
		}
	}

}
