package com.calbetra.wizard;

import java.util.List;
import java.util.Locale;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;

/**
 * A wizard whose states can be listed and gone to, and whose run can be resumed.
 */
public interface NavigableWizard extends BaseWizard {

	String getId();

	/** @return the state, or null */
	WizardState getState(String stateId);

	/** @return the enabled states, in their order */
	List<WizardState> getCurrentStateList(DataModel data, DataPath path);

	/**
	 * Goes to a visited, enabled state.
	 * @throws InvalidWizardTransitionException if the wizard does not go to states, or not to this one
	 */
	TransitionResult gotoState(DataModel data, DataPath path, WizardState state, ChangeCollector collector, Locale locale)
			throws InvalidWizardTransitionException;

	/** Continues a run where it was left, or starts one. */
	TransitionResult resume(DataModel data, DataPath path, ChangeCollector collector, Locale locale);
}
