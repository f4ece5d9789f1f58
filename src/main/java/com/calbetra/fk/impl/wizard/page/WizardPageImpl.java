package com.calbetra.fk.impl.wizard.page;

import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.api.wizard.WizardItem;
import com.calbetra.fk.api.wizard.source.steps.StepProvider;
import com.calbetra.fk.impl.wizard.page.AbstractWizardPage;

import java.util.List;

/**
 * Page backed by its wizard: both the item and the step list are looked up for this page's form context.
 * It always reports itself ready.
 */
public class WizardPageImpl extends AbstractWizardPage implements StepProvider {
    public WizardPageImpl(Wizard wizard, FormContext context) {
        super(wizard, context);
    }
    @Override public WizardItem getItem() {
        return getWizard().getItem(getContext());
    }
    @Override public List<WizardItem> getSteps() {
        return getWizard().getItems(getContext());
    }
    @Override public boolean isReady() { return true; }
}
