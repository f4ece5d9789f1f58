/*
 * Wraps a panel id as a location value whose path is that id alone; equality compares only the id,
 * and the hash adds the constant PANEL type.
 */
package com.calbetra.forms.fieldlocations.location;

import com.calbetra.forms.fieldlocations.FieldLocationType;

/**
 * The location of a named panel, named by its panel id.
 */
public final class PanelLocation implements FieldLocation {

	private final String panelId;

	public PanelLocation(String panelId) {
		this.panelId = panelId;
	}

	public String getPanelId() {
		return panelId;
	}

	@Override
	public String getPath() {
		return panelId;
	}

	@Override
	public FieldLocationType getType() {
		return FieldLocationType.PANEL;
	}

	@Override
	public boolean equals(Object obj) {
		// The class must match, so a DialogLocation with the same id is never equal; two null ids
		// are equal.
		return obj instanceof PanelLocation && java.util.Objects.equals(panelId, ((PanelLocation) obj).panelId);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(getType(), panelId);
	}

	@Override
	public String toString() {
		return "PanelLocation[" + panelId + "]";
	}
}
