package com.calbetra.wizard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.model.action.ModelActionResult;

import jakarta.xml.bind.annotation.XmlTransient;

/**
 * The engine of a wizard over a list of states: it moves forward and back over the enabled
 * states and keeps the current state and the visited ones in a store that subclasses give.
 */
@XmlTransient
public abstract class StateWizard implements BaseWizard {

	public abstract String getId();

	/** @return all states, in their order */
	public abstract List<? extends WizardState> getStates();

	/** @return the stored current state, or null when the wizard is not running */
	protected abstract String getCurrentStateId(DataModel data, DataPath path);

	/** @return the stored visited states, in the order of their first visit */
	protected abstract List<String> getVisitedStateIds(DataModel data, DataPath path);

	/** Stores the state of the run; a null current state ends it. */
	protected abstract void storeState(DataModel data, DataPath path, String current, List<String> visited);

	/** @return the state, or null */
	public WizardState getState(String stateId) {
		for (WizardState state : getStates()) {
			if (state.getId().equals(stateId)) {
				return state;
			}
		}
		return null;
	}

	@Override
	public WizardState getCurrentState(DataModel data, DataPath path) {
		String id = getCurrentStateId(data, path);
		return id == null ? null : getState(id);
	}

	/** @return the enabled states, in their order */
	public List<WizardState> getCurrentStateList(DataModel data, DataPath path) {
		List<WizardState> result = new ArrayList<WizardState>();
		for (WizardState state : getStates()) {
			if (state.isEnabled(data, path)) {
				result.add(state);
			}
		}
		return result;
	}

	/** @return whether the state was entered in the current run */
	public boolean isVisited(DataModel data, DataPath path, String stateId) {
		return getVisitedStateIds(data, path).contains(stateId);
	}

	/** @return the first enabled state after the index (or before it, going back), or null */
	private WizardState enabled(DataModel data, DataPath path, int index, int step) {
		List<? extends WizardState> states = getStates();
		for (int i = index + step; i >= 0 && i < states.size(); i += step) {
			if (states.get(i).isEnabled(data, path)) {
				return states.get(i);
			}
		}
		return null;
	}

	/** @return the enabled state next to the current one in the direction, or null */
	private WizardState neighbour(DataModel data, DataPath path, int step) {
		WizardState current = getCurrentState(data, path);
		return current == null ? null : enabled(data, path, getStates().indexOf(current), step);
	}

	private TransitionResult enter(DataModel data, DataPath path, WizardState state, List<String> visited) {
		if (!visited.contains(state.getId())) {
			visited.add(state.getId());
		}
		storeState(data, path, state.getId(), visited);
		return new TransitionResult(true, state.getId(), null);
	}

	/** @return the path of the wizard for messages: its id and context */
	protected String getWizardPath(DataPath path) {
		return getId() + path.getPath();
	}

	@Override
	public TransitionResult start(DataModel data, DataPath path, ChangeCollector collector, Locale locale) {
		WizardState first = enabled(data, path, -1, 1);
		if (first == null) {
			return new TransitionResult(false, null, null);
		}
		return enter(data, path, first, new ArrayList<String>());
	}

	@Override
	public TransitionResult proceed(DataModel data, DataPath path, ChangeCollector collector, Locale locale) {
		WizardState next = neighbour(data, path, 1);
		if (next == null) {
			return new TransitionResult(false, getCurrentStateId(data, path), null);
		}
		return enter(data, path, next, getVisitedStateIds(data, path));
	}

	@Override
	public TransitionResult reverse(DataModel data, DataPath path, ChangeCollector collector, Locale locale)
			throws InvalidWizardTransitionException {
		WizardState previous = supportsReverse() ? neighbour(data, path, -1) : null;
		if (previous == null) {
			throw new InvalidWizardTransitionException(getWizardPath(path), Transition.REVERSE);
		}
		return enter(data, path, previous, getVisitedStateIds(data, path));
	}

	/**
	 * Goes to a visited, enabled state.
	 * @throws InvalidWizardTransitionException if the wizard does not go to states, or not to this one
	 */
	public TransitionResult gotoState(DataModel data, DataPath path, WizardState state, ChangeCollector collector,
			Locale locale) throws InvalidWizardTransitionException {
		if (!supportsGoTo() || !state.isEnabled(data, path) || !isVisited(data, path, state.getId())) {
			throw new InvalidWizardTransitionException(getWizardPath(path), Transition.GO_TO);
		}
		return enter(data, path, state, getVisitedStateIds(data, path));
	}

	/** Continues the run in its stored state if that is enabled, else starts a run. */
	public TransitionResult resume(DataModel data, DataPath path, ChangeCollector collector, Locale locale) {
		WizardState current = getCurrentState(data, path);
		if (current != null && current.isEnabled(data, path)) {
			return new TransitionResult(true, current.getId(), null);
		}
		return start(data, path, collector, locale);
	}

	@Override
	public TransitionResult cancel(DataModel data, DataPath path, ChangeCollector collector, Locale locale) {
		storeState(data, path, null, new ArrayList<String>());
		return new TransitionResult(true, null, null);
	}

	@Override
	public TransitionResult forceClose(DataModel data, DataPath path, ChangeCollector collector, Locale locale) {
		return cancel(data, path, collector, locale);
	}

	/** Keeps the state of the run where it is stored, so that the run can be resumed. */
	@Override
	public ModelActionResult suspend(DataModel data, DataPath path, ChangeCollector collector, Locale locale) {
		return null;
	}

	@Override
	public boolean restoreState(DataModel data, DataPath path, WizardState state, ChangeCollector collector) {
		enter(data, path, state, getVisitedStateIds(data, path));
		return true;
	}

	@Override
	public boolean hasNextState(DataModel data, DataPath path) {
		return neighbour(data, path, 1) != null;
	}

	@Override
	public boolean hasPreviousState(DataModel data, DataPath path) {
		return supportsReverse() && neighbour(data, path, -1) != null;
	}

	/** @return the wizard's own context */
	@Override
	public DataPath getCurrentWizardContext(DataModel data, DataPath path) {
		return path;
	}

	/** @return the wizard's context: the dialogs of the states show its group */
	@Override
	public DataPath getCurrentDialogContext(DataModel data, DataPath path) {
		return path;
	}
}
