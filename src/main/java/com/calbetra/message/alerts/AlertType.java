package com.calbetra.message.alerts;

/**
 * Kind of an alert, with the text keys of its buttons and title and the buttons' meaning.
 */
public enum AlertType {
	QUESTION("alert.title.question", 0, new Integer[] {0}, "button.yes", "button.no"),
	INFO("alert.title.info", 0, new Integer[] {0}, "button.ok"),
	WARNING("alert.title.warning", 0, new Integer[] {0}, "button.ok", "button.cancel"),
	ERROR("alert.title.error", 0, new Integer[] {}, "button.ok");

	private final String titleKey;
	private final Integer defaultButton;
	private final Integer[] proceedButtons;
	private final String[] buttonKeys;

	private AlertType(String titleKey, Integer defaultButton, Integer[] proceedButtons, String... buttonKeys) {
		this.titleKey = titleKey;
		this.defaultButton = defaultButton;
		this.proceedButtons = proceedButtons;
		this.buttonKeys = buttonKeys;
	}

	/** @return a new array of the button text keys, which the caller may overwrite */
	public String[] getButtonKeys() {
		return buttonKeys.clone();
	}

	/** @return the index of the default button */
	public Integer getDefaultButton() {
		return defaultButton;
	}

	/** @return the indexes of the buttons that let the user go on */
	public Integer[] getProceedButtons() {
		return proceedButtons.clone();
	}

	public String getTitleKey() {
		return titleKey;
	}
}
