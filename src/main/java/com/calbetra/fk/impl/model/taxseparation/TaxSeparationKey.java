/*
 * Names the three flags that TaxSeparationStatus reads, each tied to the label string that the
 * session context turns into a model id.
 */
package com.calbetra.fk.impl.model.taxseparation;

import com.calbetra.fk.api.session.Labelled;

@SuppressWarnings({"PMD.FieldNamingConventions"})
public enum TaxSeparationKey implements Labelled {
	
	TAX_SEPARATION_CAN_BE_SUGGESTED("taxSeparationCanBeSuggested"),

	TAX_SEPARATION_EXISTS("taxSeparationExists"),

	TAX_SEPARATION_IS_VALID("taxSeparationValid");

	private String key;

	/** Constructor with equivalent key label */
	private TaxSeparationKey(String key) {
		this.key = key;
	}
	
	@Override
	public String getLabel() {
		return key;
	}
}
