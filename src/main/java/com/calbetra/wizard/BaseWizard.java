package com.calbetra.wizard;

import java.util.Locale;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.model.action.ModelActionResult;

/**
 * A wizard: a run through states, each shown in a dialog, over a group of a document (the
 * wizard's context, the path of each method).
 */
public interface BaseWizard {

	/** Begins a run at the first enabled state. */
	TransitionResult start(DataModel data, DataPath path, ChangeCollector collector, Locale locale);

	/** Moves to the next enabled state; fails when there is none. */
	TransitionResult proceed(DataModel data, DataPath path, ChangeCollector collector, Locale locale);

	/**
	 * Moves back to the previous enabled state.
	 * @throws InvalidWizardTransitionException if the wizard does not go back or has no previous state
	 */
	TransitionResult reverse(DataModel data, DataPath path, ChangeCollector collector, Locale locale)
			throws InvalidWizardTransitionException;

	/** Ends the run, dropping its state. */
	TransitionResult cancel(DataModel data, DataPath path, ChangeCollector collector, Locale locale);

	/** Ends the run at once, dropping its state. */
	TransitionResult forceClose(DataModel data, DataPath path, ChangeCollector collector, Locale locale);

	/**
	 * Leaves the wizard so that it can be completed later.
	 * @return the result of a model action that it ran, or null
	 */
	ModelActionResult suspend(DataModel data, DataPath path, ChangeCollector collector, Locale locale);

	/** @return the state the run is in, or null when it is not running */
	WizardState getCurrentState(DataModel data, DataPath path);

	/** @return the group the wizard works on */
	DataPath getCurrentWizardContext(DataModel data, DataPath path);

	/** @return the group that the current state's dialog shows */
	DataPath getCurrentDialogContext(DataModel data, DataPath path);

	boolean hasNextState(DataModel data, DataPath path);

	boolean hasPreviousState(DataModel data, DataPath path);

	/** @return whether the wizard can be run on the group */
	boolean isEnabled(DataModel data, DataPath path);

	boolean supportsReverse();

	boolean supportsGoTo();

	/**
	 * Puts the run back into a state, as after a cancel that restored the document.
	 * @param collector the collector of changes, or null
	 * @return whether the state was restored
	 */
	boolean restoreState(DataModel data, DataPath path, WizardState state, ChangeCollector collector);
}
