package com.calbetra.model.xml;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.model.enumeration.EnumEntry;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * An entry of an enumeration; whether it is offered may depend on the document.
 */
public class EnumEntryDef implements EnumEntry {

	@XmlAttribute(required = true)
	private String value;
	@XmlAttribute(required = true)
	private String textKey;
	/** Expressions of the text's parameters, separated by ';'. */
	@XmlAttribute
	private String textParams;
	@XmlAttribute
	private String included;
	@XmlAttribute
	private boolean favorite;
	@XmlAttribute
	private String display;
	@XmlAttribute
	private boolean nullEntry;

	@XmlTransient
	ModelDef model;

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getTextKey() {
		return textKey;
	}

	@Override
	public Object[] getTextParams(DataModel data, DataPath path) throws GroupException {
		return Scope.values(model, textParams, data, path);
	}

	/** A condition that cannot be read in the group leaves the entry out. */
	@Override
	public boolean isIncluded(DataModel data, DataPath path) {
		try {
			return Scope.holds(model, included, data, path);
		} catch (GroupException e) {
			return false;
		}
	}

	@Override
	public boolean isFavorite() {
		return favorite;
	}

	@Override
	public String getDisplayText() {
		return display;
	}

	@Override
	public boolean isNullEntry() {
		return nullEntry;
	}

	String textParams() {
		return textParams;
	}

	String included() {
		return included;
	}
}
