package com.calbetra.model.adapter;

import java.util.Locale;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.model.action.ModelActionResult;

/**
 * The adapter between a document and the presentation model of a dialog: it fills the
 * presentation model from the document and, when the dialog closes, writes it back by its
 * actions.
 */
public interface IModelAdapter {

	/** What names an adapter's presentation model. */
	interface Descriptor {

		/** @return the id of the meta model of the presentation model */
		String getId();
	}

	Descriptor getDescriptor();

	/** Fills a new presentation model from the document. */
	void populate(DataModel presentation);

	/** Fills a new presentation page model from the document and keeps it. */
	void attachModel(DataModel presentation);

	/** @return the action of the dialog's OK: what the presentation model writes into the document */
	ModelActionResult createPrimaryAction(DataModel presentation, ChangeCollector collector, Locale locale);

	/** @return the action when the dialog ends otherwise */
	ModelActionResult createSecondaryAction(DataModel presentation, ChangeCollector collector, Locale locale);

	boolean isEnabled();

	void setLocale(Locale locale);

	/** Sets the group of the document that the dialog shows. */
	void setContextData(DataPath path);
}
