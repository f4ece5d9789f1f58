package com.calbetra.message.alerts.jaxb;

import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * The settings of the alerts that list validation problems.
 */
public class ValidationConfig {

	@XmlAttribute
	private Integer defaultButton;

	/** @return the index of the default button of a warning alert, or null for the kernel's default */
	public Integer getDefaultButton() {
		return defaultButton;
	}
}
