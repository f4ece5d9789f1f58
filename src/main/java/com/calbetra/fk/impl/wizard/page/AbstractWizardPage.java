package com.calbetra.fk.impl.wizard.page;

import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.wizard.Wizard;

/**
 * A page of a wizard shown for a form context: it asks its wizard about that context.
 */
public abstract class AbstractWizardPage {

	private final Wizard wizard;
	private final FormContext context;

	protected AbstractWizardPage(Wizard wizard, FormContext context) {
		this.wizard = wizard;
		this.context = context;
	}

	public Wizard getWizard() {
		return wizard;
	}

	/** @return the form context the page is shown for */
	public FormContext getContext() {
		return context;
	}
}
