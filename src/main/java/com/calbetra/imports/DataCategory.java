package com.calbetra.imports;

import com.calbetra.util.ToStringHelper;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * A category of data that an import offers for choice, e.g. the personal data or the children,
 * bound from the export mapping of io.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DataCategory {

	@XmlAttribute(required = true)
	private String id;
	/** Text key of the category's label. */
	@XmlAttribute(required = true)
	private String textKey;
	/** The dialog that describes the category, or none. */
	@XmlAttribute(name = "infoDialog")
	private String infoDialogId;
	/** Whether the category must be imported: the user cannot leave it out. */
	@XmlAttribute(name = "required")
	private boolean enabled;
	@XmlAttribute
	private boolean defaultSelected = true;

	public String getId() {
		return id;
	}

	public String getTextKey() {
		return textKey;
	}

	public String getInfoDialogId() {
		return infoDialogId;
	}

	/** @return whether the category must be imported: an exclusion does not leave it out */
	public boolean isEnabled() {
		return enabled;
	}

	/** @return whether the category is chosen at first */
	public boolean isDefaultSelected() {
		return defaultSelected;
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, "id", id, "textKey", textKey);
	}
}
