package com.calbetra.message.alerts.jaxb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.calbetra.message.alerts.AlertType;
import com.calbetra.message.jaxb.FormattedMessage;
import com.calbetra.model.extension.IValueTransformer;
import com.calbetra.model.xml.ModelDef;
import com.calbetra.util.ReflectionUtils;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlList;

/**
 * A configured alert: its messages, its type, and its buttons and title, which default to those
 * of the type. The user's answer may be written into a field, through a transformer.
 */
public class AlertConfig {

	public static final boolean DEFAULT_BUTTONS_HAVE_EQUAL_WIDTH = true;
	public static final int DEFAULT_MAX_WIDTH = 500;

	@XmlAttribute(required = true)
	private String id;
	@XmlAttribute(required = true)
	private AlertType type;
	@XmlAttribute
	private String titleKey;
	/** Text keys of the buttons, separated by blanks. */
	@XmlAttribute(name = "buttons")
	@XmlList
	private List<String> buttonKeys;
	@XmlAttribute
	private Integer defaultButton;
	/** Indexes of the buttons that let the user go on, separated by blanks. */
	@XmlAttribute
	@XmlList
	private List<Integer> proceedButtons;
	/** Id of the field that the answer is written into. */
	@XmlAttribute(name = "userChoice")
	private String userChoiceFlag;
	/** Class name of the IValueTransformer that turns the answer into the field's value. */
	@XmlAttribute(name = "transformer")
	private String userChoiceTransformer;
	@XmlAttribute
	private Boolean equalWidth;
	@XmlAttribute
	private Integer maxWidth;
	@XmlElement(name = "message")
	private List<FormattedMessage> messages = new ArrayList<FormattedMessage>();

	public String getId() {
		return id;
	}

	/** Gives the messages the model that evaluates their parameters. */
	void setModel(ModelDef model) {
		for (FormattedMessage message : messages) {
			message.setModel(model);
		}
	}

	public List<FormattedMessage> getMessage() {
		return messages;
	}

	public AlertType getType() {
		return type;
	}

	public List<String> getButtonKeys() {
		return buttonKeys != null ? buttonKeys : Arrays.asList(type.getButtonKeys());
	}

	public Integer getDefaultButton() {
		return defaultButton != null ? defaultButton : type.getDefaultButton();
	}

	public List<Integer> getProceedButtons() {
		return proceedButtons != null ? proceedButtons : Arrays.asList(type.getProceedButtons());
	}

	public String getTitleKey() {
		return titleKey != null ? titleKey : type.getTitleKey();
	}

	/** @return the id of the field that the answer is written into, or null */
	public String getUserChoiceFlag() {
		return userChoiceFlag;
	}

	/**
	 * @return a new instance of the configured transformer, or null
	 * @throws IllegalStateException if the class cannot be instantiated
	 */
	public IValueTransformer getUserChoiceTransformer() {
		if (userChoiceTransformer == null) {
			return null;
		}
		try {
			return (IValueTransformer) ReflectionUtils.newInstance(userChoiceTransformer);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create the transformer of alert " + id, e);
		}
	}

	public boolean doButtonsHaveEqualWidth() {
		return equalWidth != null ? equalWidth : DEFAULT_BUTTONS_HAVE_EQUAL_WIDTH;
	}

	public Integer getMaxWidth() {
		return maxWidth != null ? maxWidth : DEFAULT_MAX_WIDTH;
	}
}
