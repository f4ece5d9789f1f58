/*
 * Status element that also exposes the wizard item it decorates.
 */
package com.calbetra.fk.api.wizard.source.status;

import com.calbetra.fk.api.wizard.WizardItem;

public interface StatusStep extends StatusElement {

	public WizardItem getItem();

}
