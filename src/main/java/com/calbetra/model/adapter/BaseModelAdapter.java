package com.calbetra.model.adapter;

import java.util.Locale;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.model.action.ModelActionResult;

/**
 * What the adapters of the configured dialogs share: the presentation model of a meta model given
 * by its id, filled anew when it is attached, a dialog always enabled whose only action is OK's,
 * and no use for the locale or the group that the dialog shows.
 */
public abstract class BaseModelAdapter implements IModelAdapter {

	private final String modelId;

	/**
	 * @param modelId the id of the meta model of the presentation model
	 */
	protected BaseModelAdapter(String modelId) {
		this.modelId = modelId;
	}

	@Override
	public Descriptor getDescriptor() {
		return new Descriptor() {
			@Override
			public String getId() {
				return modelId;
			}
		};
	}

	@Override
	public void attachModel(DataModel presentation) {
		populate(presentation);
	}

	@Override
	public ModelActionResult createSecondaryAction(DataModel presentation, ChangeCollector collector, Locale locale) {
		return new ModelActionResult(null, null);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void setLocale(Locale locale) {
		// the actions take the locale they are given
	}

	@Override
	public void setContextData(DataPath path) {
		// the adapters work on the document's own groups, whatever group the dialog shows
	}
}
