package com.calbetra.fk.impl.alert;

import com.calbetra.fk.api.alert.AlertLevel;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.alert.message.BlockGroup;
import com.calbetra.fk.api.alert.message.MessageStyle;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Input;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.impl.message.MessageList;
import com.calbetra.fk.impl.controller.alert.AlertHandler;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.logging.Loggable;
import com.calbetra.message.alerts.AlertType;
import com.calbetra.message.alerts.jaxb.AlertConfig;
import com.calbetra.model.extension.IValueTransformer;
import com.calbetra.util.ToStringHelper;
import com.calbetra.util.Utils;

/**
 * Base data class for pop-up messages that can be rendered on a form.
 * 
 *
 */
public class AlertBase implements AlertView, AlertHandler, Loggable {

	/** the type of alert */
	private AlertLevel type;

	/** the message descriptor for this alert */
	private BlockGroup messageDescriptor;

	/** the title of the alert to be rendered */
	private String title;

	/** An array of strings identifying each button to use within the alert */
	private String[] buttons;

	/** the default response */
	private Integer defaultResponse;

	/** The valid responses for this alert */
	private Integer[] validResponses;

	/** The name for the action to be invoked */
	private String actionName;

	/** the transformation for the value that should be collected before invoking the action */
	private IValueTransformer valueTransformer;

	/**
	 * true if the alert's buttons have the same width
	 */
	private boolean buttonsEqualWidth = AlertConfig.DEFAULT_BUTTONS_HAVE_EQUAL_WIDTH;;

	
	/** help and hint labels, "..." when not set */
	private  static final String ELLIPSIS = "...";
	/**
	 * labels[0] holds the help text and labels[1] the hint. Both start as the ellipsis.
	 */
	private String[] labels = new String[] { ELLIPSIS, ELLIPSIS };

	/** limits the width */
	private Integer maxWidth= AlertConfig.DEFAULT_MAX_WIDTH;

	/**
	 * Creates an empty alert.
	 */
	public AlertBase() {
		super();
	}

	/**
	 * 
	 * @param messageDescriptor A list of message descriptors displayed as a group
	 */
	public AlertBase(BlockGroup messageDescriptor) {
		super();
		this.messageDescriptor = messageDescriptor;
	}

	/**
	 * @param type
	 * @param messageDescriptor
	 */
	public AlertBase(AlertLevel type, BlockGroup messageDescriptor) {
		// The descriptor is set first through the other constructor, then the type.
		this(messageDescriptor);
		this.type = type;
	}

	/**
	 * @param type the alert type directly taken from the legacy values.
	 * @param text the text to display : it should hold the reference that solves into the message
	 *        database to make a fully internationalized pop-up windows
	 */
	public AlertBase(AlertType type, String text) {
		// The legacy type is converted once here. Only the AlertLevel is stored.
		this(AlertLevel.fromAlert(type), text);
	}

	/**
	 * @param type the alert type.
	 * @param text the text to display : it should hold the reference that solves into the message
	 *        database to make a fully internationalized pop-up windows
	 */
	public AlertBase(AlertLevel type, String text) {
		// Plain text is wrapped as a single plain-style message block.
		this(type, new MessageList(MessageStyle.PLAIN, text));
	}

	/**
	 * @param type the type to set
	 */
	public void setType(AlertLevel type) {
		this.type = type;
	}

	/**
	 * @param type the alert type to set
	 */
	public void setType(AlertType type) {
		this.type = AlertLevel.fromAlert(type);
	}

	@Override
	public AlertLevel getType() {
		return type;
	}

	/**
	 * Modifies the title for the alert
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * Changes the message to be displayed in the alert panel
	 * @param messageDescriptor the message that is used to build the full message
	 */
	public void setMessageDescriptor(BlockGroup messageDescriptor) {
		this.messageDescriptor = messageDescriptor;
	}

	@Override
	public BlockGroup getBlocks() {
		return messageDescriptor;
	}



	/**
	 * @param buttons the buttons to set
	 */
	public void setButtons(String[] buttons) {
		this.buttons = buttons;
	}

	/**
	 * Sets the help and hint labels
	 * @param help the help text to use
	 * @param hint the hint to use
	 */
	public void setLabels(String help, String hint) {
		// Null resets to the ellipsis, so getHelp and getHint never return null.
		this.labels[0] = (help == null) ? ELLIPSIS : help;
		this.labels[1] = (hint == null) ? ELLIPSIS : hint;
	}

	@Override
	public String[] getOptions() {
		return buttons;
	}

	/**
	 * @param defaultResponse the default response to set
	 */
	public void setDefaultResponse(Integer defaultResponse) {
		this.defaultResponse = defaultResponse;
	}

	@Override
	public Integer getPriority() {
		// The priority reported to callers is the default response.
		return defaultResponse;
	}

	@Override
	public boolean isAvailable(Integer response) {
		// With no valid responses configured, every response is rejected.
		if (validResponses == null) {
			return false;
		}
		for (Integer valid : validResponses) {
			// A response is accepted as soon as it equals any listed value.
			if (!Utils.differs(response, valid)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean acceptsResponse(Object response) {
		try {
			// A non-Integer response fails the cast and is rejected. Null casts without error and
			// goes on to isAvailable.
			return isAvailable((Integer) response);
		} catch (ClassCastException i) {
			// The response is non-null here, since casting null never throws.
			getLogger().error("Invalid response for an {}: {} expected; {} found", 
				getClass().getName(), Integer.class.getName(), response.getClass().getName(), i);
			return false;
		}
	}

	@Override
	public void setValue(FormContext form, Object value) {
		dispatchResult(form, value);
	}

	@Override
	public void setValueIn(Context context, FormContext form, Object value) {
		setActionResult(context, form, value);
	}

	@Override
	public void dispatchResult(FormContext form, Object response) {
		// A null form is only logged, and no action runs.
		if (form != null) {
			// Dispatch always uses the form root as the context. setValueIn lets the caller choose
			// it.
			setActionResult(form.getRoot(), form, response);
		} else {
			// do nothing
			getLogger().error("Representation model should not be null...");
		}
	}


	public void setActionResult(Context actionContext, FormContext form, Object response) {
		// Without an action name the response is dropped without any log.
		if (actionName != null) {
			try {
				Context context = actionContext;
				// The action is looked up by name relative to the context and must evaluate to an
				// Input.
				Input action = (Input) form.evaluate(form.lookup(actionName, context));

				// A transformer requires the form to be a ModelContext and the context a
				// DataContext. Its result replaces the response.
				if (valueTransformer != null) {
					ModelContext repr = (ModelContext) form;
					response = valueTransformer.transform(repr.getModelDef(), repr.getDataModel(),
						((DataContext) context).getData(), response);
				}

				action.evaluate(response);
			} catch (Exception e) {
				// Any failure, including the casts above, is logged and swallowed. Callers are
				// never told the action failed.
				getLogger().error("#setActionResult: error", e);
			}
		}
	}

	@Override
	public void perform() {
		// do nothing
	}

	public Integer[] getValidResponses() {
		return validResponses;
	}

	/**
	 * @param validResponses the validResponses to set
	 */
	public void setValidResponses(Integer[] validResponses) {
		this.validResponses = validResponses;
	}

	/**
	 * @return the actionName
	 */
	public String getActionName() {
		return actionName;
	}

	/**
	 * @param actionName the actionName to set
	 */
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/**
	 * Set the value transformer
	 */
	public void setValueTransformer(IValueTransformer valueTransformer) {
		this.valueTransformer = valueTransformer;
	}

	/**
	 * Do we want to use the same width for every button in the Alert?
	 * @param buttonsEqualWidth true to have equal width buttons
	 */
	public void setButtonsEqualWidth(boolean buttonsEqualWidth) {
		this.buttonsEqualWidth = buttonsEqualWidth;
	}

	/**
	 * Returns whether the buttons have the same width.
	 */
	@Override
	public boolean isRequired() {
		// Reports the equal-width button flag, which starts at the configured default.
		return buttonsEqualWidth;
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, new Object[] { "type", type, "title", title, "messageDescriptor",
				messageDescriptor });
	}

	@Override
	public String getHelp() {
		return labels[0];
	}

	@Override
	public String getHint() {
		return labels[1];
	}

	@Override
	public Integer getOrder() {
		// Reports the maximum width, which never falls below the configured default.
		return maxWidth;
	}

	/**
	 * Sets the maximum width; only values above the default maximum width are taken
	 */
	public void setMaxWidth(Integer width) {
		// The width must be non-null to unbox. Values at or below the default are ignored, so
		// maxWidth only grows.
		if (width > AlertConfig.DEFAULT_MAX_WIDTH) {
		    this.maxWidth = width;
		}
	}

}
