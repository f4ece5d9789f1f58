package com.calbetra.fk.impl.wizard.step.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.calbetra.fk.api.action.ActionSet;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.wizard.WizardItem;
import com.calbetra.fk.api.wizard.source.status.MessageStatus;
import com.calbetra.fk.api.wizard.source.status.StatusContainer;
import com.calbetra.fk.api.wizard.source.status.StatusElement;
import com.calbetra.fk.api.wizard.source.status.StatusGroup;
import com.calbetra.fk.api.wizard.source.status.StatusNode;
import com.calbetra.fk.api.wizard.source.status.StatusStep;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.fk.impl.wizard.WizardController;
import com.calbetra.fk.impl.wizard.WizardService;
import com.calbetra.fk.impl.wizard.WizardStateInfo;
import com.calbetra.forms.wizardsview.jaxb.StateTreeNode;

/**
 * The steps of a wizard shown as the tree of its view configuration. Each node of the tree is a
 * group of nodes, a wizard state, or both; its status, visibility and texts are read from the
 * wizard in the session as they stand now.
 */
public class TreeStepSource implements StatusContainer {

	private final WizardService wizard;
	private final ModelContext model;
	private final List<StatusNode> children = new ArrayList<StatusNode>();

	/**
	 * @param wizard the wizard, also a {@link WizardController}
	 * @param tree the root of the tree; its children are the first level
	 */
	public TreeStepSource(WizardService wizard, StateTreeNode tree, ModelContext model) {
		this.wizard = wizard;
		this.model = model;
		int i = 1;
		for (StateTreeNode node : tree.getChildren()) {
			children.add(new TreeElement(node, null, String.valueOf(i++)));
		}
	}

	/** @return the wizard's current state */
	@Override
	public WizardItem getItem() {
		return wizard.getItem(model);
	}

	/** @return whether the wizard is in a state */
	@Override
	public boolean isReady() {
		return getItem() != null;
	}

	@Override
	public List<StatusNode> getChildren() {
		return children;
	}

	@Override
	public StatusNode getChild(String step) {
		for (StatusNode child : children) {
			if (step.equals(child.getIdentifier())) {
				return child;
			}
		}
		return null;
	}

	/** @return the node, at any depth, whose id or wizard state is the step, or null */
	@Override
	public StatusNode findChild(String step) {
		for (StatusNode child : children) {
			TreeElement found = ((TreeElement) child).find(step);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * A node of the tree: a first-level node, a group or a step.
	 */
	class TreeElement implements StatusNode, StatusGroup, StatusStep {

		private final StateTreeNode node;
		private final TreeElement container;
		private final String code;
		private final List<StatusElement> members = new ArrayList<StatusElement>();

		TreeElement(StateTreeNode node, TreeElement container, String code) {
			this.node = node;
			this.container = container;
			this.code = code;
			int i = 1;
			for (StateTreeNode child : node.getChildren()) {
				members.add(new TreeElement(child, this, code + "." + i++));
			}
		}

		TreeElement find(String step) {
			if (step.equals(node.getId()) || step.equals(node.getState())) {
				return this;
			}
			for (StatusElement member : members) {
				TreeElement found = ((TreeElement) member).find(step);
				if (found != null) {
					return found;
				}
			}
			return null;
		}

		/** @return the wizard state of the node, or null */
		private WizardStateInfo state() {
			return node.getState() == null ? null : (WizardStateInfo) wizard.findItem(model, node.getState());
		}

		private Context wizardContext() {
			return ((WizardController) wizard).getWizardContext(model);
		}

		/** @return the number of the node among its siblings, after the number of its container */
		@Override
		public String getCode() {
			return code;
		}

		@Override
		public String getPath() {
			return (container == null ? "" : container.getPath()) + "/" + node.getId();
		}

		/** @return the node itself when it stands for a wizard state, else null */
		@Override
		public StatusStep getNavigation() {
			return node.getState() == null ? null : this;
		}

		@Override
		public List<StatusElement> getMembers() {
			return members;
		}

		@Override
		public WizardItem getItem() {
			return state();
		}

		/** @return the title, whose qualifier key takes the suffix of the node's status */
		@Override
		public String getDisplayName(Locale locale) {
			String qualifier = node.getQualifier() == null ? null : getStatus().format(node.getQualifier());
			return model.getMessages().buildMessage(locale, node.getTitle(), node.getParam(), qualifier, model, wizardContext());
		}

		/** @return the text of the description key, or null when the node has none */
		@Override
		public String getDescription(Locale locale) {
			return node.getDescription() == null ? null
					: model.getMessages().getMessage(locale, node.getDescription(), model, wizardContext());
		}

		@Override
		public String getIdentifier() {
			return node.getId();
		}

		/**
		 * @return for a state: OK when complete, NOK when visited but not complete, else UNKNOWN;
		 *         for a group: the most severe status of its members
		 */
		@Override
		public MessageStatus getStatus() {
			WizardStateInfo state = state();
			if (state != null) {
				return Boolean.TRUE.equals(state.getDefaultValue()) ? MessageStatus.OK
						: state.isRequired() ? MessageStatus.NOK : MessageStatus.UNKNOWN;
			}
			MessageStatus status = null;
			for (StatusElement member : members) {
				status = MessageStatus.mostSevere(status, member.getStatus());
			}
			return status == null ? MessageStatus.UNKNOWN : status;
		}

		/** @return whether the state must be filled in; for a group, whether a member must */
		@Override
		public boolean isRequired() {
			WizardStateInfo state = state();
			if (state != null) {
				return state.mustHaveContent();
			}
			for (StatusElement member : members) {
				if (member.isRequired()) {
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean isOptional() {
			return !isRequired();
		}

		/** @return whether the wizard does not pass through the state; for a group, through none of its members */
		@Override
		public boolean isHidden() {
			WizardStateInfo state = state();
			if (state != null) {
				return !wizard.getItems(model).contains(state);
			}
			for (StatusElement member : members) {
				if (!member.isHidden()) {
					return false;
				}
			}
			return true;
		}

		/** @throws UnsupportedOperationException always: the steps of a state tree have no actions */
		@Override
		public ActionSet getAction(boolean previous) throws UnsupportedOperationException {
			throw new UnsupportedOperationException("no action for step " + node.getId());
		}

		/** @return whether the state was not visited yet; for a group, whether none of its members was */
		@Override
		public boolean isReadOnly() {
			WizardStateInfo state = state();
			if (state != null) {
				return !state.isRequired();
			}
			for (StatusElement member : members) {
				if (!member.isReadOnly()) {
					return false;
				}
			}
			return true;
		}

		@Override
		public StatusGroup getContainer() {
			return container;
		}
	}
}
