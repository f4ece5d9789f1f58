package com.calbetra.model.xml;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.message.alerts.AlertType;
import com.calbetra.message.model.Message;
import com.calbetra.message.model.MessageBox;
import com.calbetra.message.model.MessageList;
import com.calbetra.message.TextStyle;
import com.calbetra.model.ConstraintsException;
import com.calbetra.model.ContextException;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelEntry;
import com.calbetra.model.action.ActionExecutionException;
import com.calbetra.model.action.IModelAction;
import com.calbetra.model.action.ModelActionDescriptor;
import com.calbetra.model.action.ModelActionResponse;
import com.calbetra.model.action.ModelActionResult;
import com.calbetra.model.action.ValidationDescriptor;
import com.calbetra.model.adapter.response.IViewAction;
import com.calbetra.model.adapter.response.OpenDialogAction;
import com.calbetra.model.adapter.response.PrintAction;
import com.calbetra.model.adapter.response.RunWizardAction;
import com.calbetra.model.adapter.response.ShowAlert;
import com.calbetra.model.adapter.response.ShowAlertWithId;
import com.calbetra.model.adapter.response.ViewChange;
import com.calbetra.model.adapter.response.viewchange.change.ChangeType;
import com.calbetra.model.adapter.response.viewchange.focus.FocusChange;
import com.calbetra.model.adapter.response.viewchange.view.ViewType;
import com.calbetra.model.validation.Validation;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlList;

/**
 * A model action: steps that set values, run in the group the action is started in, then the
 * follow-up message and the view actions it asks the application for, in their order.
 */
public class ActionDef implements IModelAction {

	@XmlAttribute(required = true)
	private String id;
	/** Whether every loaded document runs the action. */
	@XmlAttribute
	private boolean initial;
	@XmlAttribute
	private String enabled;
	/** The alert that asks before the action runs. */
	@XmlAttribute
	private String alert;
	/** The text key of the message shown before the action runs, in a box of messageType. */
	@XmlAttribute
	private String message;
	@XmlAttribute
	private AlertType messageType = AlertType.QUESTION;
	@XmlAttribute
	private String description;
	@XmlAttribute
	private String validateWhen;
	@XmlAttribute
	private Validation.Severity validateFrom;
	/** A condition under which the action fails with the failure message. */
	@XmlAttribute
	private String failWhen;
	@XmlAttribute
	private String failure;
	@XmlAttribute
	private ModelActionResponse.Outcome outcome = ModelActionResponse.Outcome.NONE;
	/** The text key of the message shown once the action has run, in an INFO box. */
	@XmlAttribute
	private String followUp;
	@XmlElements({ @XmlElement(name = "set", type = SetStep.class), @XmlElement(name = "deleteRow", type = DeleteRowStep.class) })
	private List<Step> steps = new ArrayList<Step>();
	@XmlElements({ @XmlElement(name = "openDialog", type = OpenDialog.class), @XmlElement(name = "runWizard", type = RunWizard.class),
			@XmlElement(name = "changeView", type = ChangeView.class), @XmlElement(name = "focus", type = Focus.class),
			@XmlElement(name = "print", type = Print.class),
			@XmlElement(name = "showAlert", type = Alert.class), @XmlElement(name = "showAlertWithId", type = AlertWithId.class),
			@XmlElement(name = "runAction", type = RunAction.class) })
	private List<View> views = new ArrayList<View>();

	private transient ModelDef model;

	/** A step of an action. */
	public abstract static class Step {
		/** @return whether the step names an element of the type it needs */
		abstract boolean names(ModelDef model);

		abstract void run(ModelDef model, DataModel data, DataPath path, ChangeCollector collector)
				throws GroupException, ContextException, ConstraintsException;
	}

	/**
	 * Sets a field to an expression: in the group of the action, in each row of the field's table
	 * within it, or in the group above it that holds the field.
	 */
	public static class SetStep extends Step {
		@XmlAttribute(required = true)
		String field;
		@XmlAttribute
		String value;

		boolean names(ModelDef model) {
			return model.getNode(field, true) instanceof FieldDef;
		}

		void run(ModelDef model, DataModel data, DataPath path, ChangeCollector collector)
				throws GroupException, ContextException, ConstraintsException {
			FieldDef target = (FieldDef) model.node(field);
			for (DataPath group : model.groups(data, path, target)) {
				target.updateValue(data, group, Scope.evaluate(model, value, data, group), collector, ModelEntry.Origin.ACTION);
			}
		}
	}

	/** Deletes the row of the table that the action runs in. */
	public static class DeleteRowStep extends Step {
		@XmlAttribute(required = true)
		String table;

		boolean names(ModelDef model) {
			return model.getNode(table, true) instanceof TableDef;
		}

		void run(ModelDef model, DataModel data, DataPath path, ChangeCollector collector)
				throws GroupException, ContextException, ConstraintsException {
			TableDef rows = (TableDef) model.node(table);
			DataPath group = rows.levelPath(path);
			int index = data.getList(group, table).indexOf(path);
			if (index < 0) {
				throw new ContextException(path + " is no row of " + table);
			}
			rows.deleteRow(data, group, index, collector);
		}
	}

	/** A view action, asked for in the group the action ran in. */
	public abstract static class View {
		abstract IViewAction create(ModelDef model, DataPath path, Locale locale);
	}

	public static class OpenDialog extends View {
		@XmlAttribute(required = true)
		String dialog;

		IViewAction create(ModelDef model, DataPath path, Locale locale) {
			return new OpenDialogAction(dialog, path);
		}
	}

	public static class RunWizard extends View {
		@XmlAttribute(required = true)
		String wizard;

		IViewAction create(ModelDef model, DataPath path, Locale locale) {
			return new RunWizardAction(wizard, path);
		}
	}

	public static class ChangeView extends View {
		@XmlAttribute(required = true)
		ViewType view;
		@XmlAttribute(required = true)
		ChangeType change;

		IViewAction create(ModelDef model, DataPath path, Locale locale) {
			return new ViewChange(view, change);
		}
	}

	/** Shows a page of a form, in the group the action ran in, with the focus on one of its fields. */
	public static class Focus extends View {
		@XmlAttribute(required = true)
		String form;
		@XmlAttribute(required = true)
		String page;
		@XmlAttribute(required = true)
		String field;

		IViewAction create(ModelDef model, DataPath path, Locale locale) {
			return new FocusChange(form, page, path, field);
		}
	}

	/** Prints the print sequence target: the given forms, or all printable ones. */
	public static class Print extends View {
		@XmlAttribute(required = true)
		String target;
		@XmlAttribute
		@XmlList
		List<String> forms;
		@XmlAttribute
		boolean pageNumbered;

		IViewAction create(ModelDef model, DataPath path, Locale locale) {
			return new PrintAction(target, forms, pageNumbered);
		}
	}

	/** Shows the text of a key in an alert of the given type. */
	public static class Alert extends View {
		@XmlAttribute
		AlertType type = AlertType.INFO;
		@XmlAttribute(required = true)
		String message;

		IViewAction create(ModelDef model, DataPath path, Locale locale) {
			return new ShowAlert(type, model.getMetaModel().getStaticText(message, locale), locale);
		}
	}

	/** Shows a configured alert. */
	public static class AlertWithId extends View {
		@XmlAttribute(required = true)
		String alert;

		IViewAction create(ModelDef model, DataPath path, Locale locale) {
			return new ShowAlertWithId(alert);
		}
	}

	/** Runs another action of the model. */
	public static class RunAction extends View {
		@XmlAttribute(required = true)
		String action;

		IViewAction create(ModelDef model, DataPath path, Locale locale) {
			return new ModelActionDescriptor(model.action(action), path);
		}
	}

	void link(ModelDef model) {
		this.model = model;
	}

	List<String> expressions() {
		List<String> result = new ArrayList<String>();
		result.add(enabled);
		result.add(validateWhen);
		result.add(failWhen);
		for (Step step : steps) {
			if (step instanceof SetStep) {
				result.add(((SetStep) step).value);
			}
		}
		return result;
	}

	/** @return whether each step names an element of the type it needs */
	boolean namesKnownElements() {
		for (Step step : steps) {
			if (!step.names(model)) {
				return false;
			}
		}
		return true;
	}

	boolean isInitial() {
		return initial;
	}

	@Override
	public String getName() {
		return id;
	}

	@Override
	public boolean isEnabled(ModelDefinition definition, DataModel data, DataPath path) throws GroupException {
		return Scope.holds(model, enabled, data, path);
	}

	@Override
	public ModelActionResult execute(ModelDefinition definition, DataModel data, DataPath path, ChangeCollector collector,
			Locale locale) throws ActionExecutionException, ConstraintsException, GroupException, ContextException {
		if (!data.contains(path)) {
			throw new GroupException(path);
		}
		if (failWhen != null && Scope.holds(model, failWhen, data, path)) {
			throw new ActionExecutionException(failure, id);
		}
		for (Step step : steps) {
			step.run(model, data, path, collector);
		}
		MessageBox next = null;
		if (followUp != null) {
			next = new MessageBox(AlertType.INFO, MessageBox.Buttons.OK);
			next.add(new Message(TextStyle.PARAGRAPH, followUp));
		}
		List<IViewAction> viewActions = new ArrayList<IViewAction>();
		for (View view : views) {
			viewActions.add(view.create(model, path, locale));
		}
		return new ModelActionResult(new ModelActionResponse(next, outcome), viewActions);
	}

	@Override
	public String getAlertId(ModelDefinition definition, DataModel data, DataPath path) {
		return alert;
	}

	@Override
	public MessageBox getMessageBox(ModelDefinition definition, DataModel data, DataPath path) {
		if (message == null) {
			return null;
		}
		MessageBox box = new MessageBox(messageType, messageType == AlertType.QUESTION ? MessageBox.Buttons.YES_NO : MessageBox.Buttons.OK);
		box.add(new Message(TextStyle.PARAGRAPH, message));
		return box;
	}

	@Override
	public MessageList getMessages(ModelDefinition definition, DataPath path) {
		return description == null ? null : new MessageList().add(new Message(TextStyle.PLAIN, description));
	}

	@Override
	public ValidationDescriptor getValidation() {
		if (validateFrom == null) {
			return null;
		}
		ValidationDescriptor.Condition condition = validateWhen == null ? null : new ValidationDescriptor.Condition() {
			public Object evaluate(DataModel data, DataPath path) {
				try {
					return Scope.evaluate(model, validateWhen, data, path);
				} catch (GroupException e) {
					return null;
				}
			}
		};
		return new ValidationDescriptor(condition, validateFrom);
	}
}
