package com.calbetra.dialogsconfigurable;

/**
 * The kinds of configurable dialog: each is asked for by its configuration id and shown by a
 * button with its icon.
 */
public enum ConfigurableDialogType {
	NOTE("note", "note");

	private final String configurationId;
	private final String iconId;

	private ConfigurableDialogType(String configurationId, String iconId) {
		this.configurationId = configurationId;
		this.iconId = iconId;
	}

	/** @return the name by which the dialog is asked for */
	public String getConfigurationId() {
		return configurationId;
	}

	public String getIconId() {
		return iconId;
	}
}
