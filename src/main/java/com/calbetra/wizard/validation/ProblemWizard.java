package com.calbetra.wizard.validation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.core.MetaModel;
import com.calbetra.data.DataItemKey;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.model.action.ModelActionResult;
import com.calbetra.model.validation.ProblemModel;
import com.calbetra.wizard.StateWizard;
import com.calbetra.wizard.WizardState;

/**
 * The problem-correction wizard: one state per problem, in the order given, each showing the
 * dialog where the problem's value is edited. A state is enabled while its problem is about the
 * document. The wizard is built for one correction run and keeps the state of the run itself.
 */
public class ProblemWizard extends StateWizard implements ValidatingWizard {

	private final MetaModel meta;
	private final List<ProblemState> states = new ArrayList<ProblemState>();
	private String current;
	private List<String> visited = new ArrayList<String>();
	private String message;

	public ProblemWizard(MetaModel meta, List<ProblemModel> problems) {
		this.meta = meta;
		for (ProblemModel problem : problems) {
			states.add(new ProblemState(String.valueOf(states.size() + 1), problem));
		}
	}

	@Override
	public String getId() {
		return "validation";
	}

	@Override
	public List<ProblemState> getStates() {
		return states;
	}

	@Override
	protected String getCurrentStateId(DataModel data, DataPath path) {
		return current;
	}

	@Override
	protected List<String> getVisitedStateIds(DataModel data, DataPath path) {
		return new ArrayList<String>(visited);
	}

	@Override
	protected void storeState(DataModel data, DataPath path, String current, List<String> visited) {
		this.current = current;
		this.visited = visited;
	}

	/** @return whether a problem is about the document */
	@Override
	public boolean isEnabled(DataModel data, DataPath path) {
		return !getCurrentStateList(data, path).isEmpty();
	}

	@Override
	public boolean supportsReverse() {
		return true;
	}

	@Override
	public boolean supportsGoTo() {
		return false;
	}

	/** Ends the run: a correction run cannot be resumed. */
	@Override
	public ModelActionResult suspend(DataModel data, DataPath path, ChangeCollector collector, Locale locale) {
		cancel(data, path, collector, locale);
		return null;
	}

	/** @return the group of the dialog where the current problem's value is edited */
	@Override
	public DataPath getCurrentDialogContext(DataModel data, DataPath path) {
		ProblemState state = (ProblemState) getCurrentState(data, path);
		if (state == null) {
			return path;
		}
		DataItemKey value = state.problem.getDataRef();
		DataPath group = value.getPath();
		for (String tableId : meta.getEntityTableIds(value.getId())) {
			group = group.without(tableId);
		}
		return group;
	}

	private ProblemModel currentProblem() {
		return current == null ? null : ((ProblemState) getState(current)).problem;
	}

	@Override
	public String getDescription() {
		ProblemModel problem = currentProblem();
		return problem == null ? null : problem.getDescription();
	}

	@Override
	public ProblemModel getValidation() {
		return currentProblem();
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * The state of one problem. Correcting a problem may leave its value empty, so the state can
	 * have content but need not, and it is complete once visited.
	 */
	public class ProblemState implements WizardState {

		private final String id;
		private final ProblemModel problem;

		ProblemState(String id, ProblemModel problem) {
			this.id = id;
			this.problem = problem;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getDialogId() {
			return meta.getEntityDialogId(problem.getDataRef().getId());
		}

		@Override
		public boolean isEnabled(DataModel data, DataPath path) {
			return problem.matches(meta, data);
		}

		@Override
		public boolean isVisited(DataModel data, DataPath path) {
			return visited.contains(id);
		}

		@Override
		public boolean isComplete(DataModel data, DataPath path) {
			return isVisited(data, path);
		}

		/** @return whether the problem's value is set */
		@Override
		public boolean hasContent(DataModel data, DataPath path) {
			try {
				return data.getValue(problem.getDataRef().getPath(), problem.getDataRef().getId()) != null;
			} catch (GroupException e) {
				return false;
			}
		}

		@Override
		public boolean mustHaveContent(DataModel data, DataPath path) {
			return false;
		}

		@Override
		public boolean canHaveContent() {
			return true;
		}
	}
}
