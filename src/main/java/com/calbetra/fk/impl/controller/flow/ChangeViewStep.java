package com.calbetra.fk.impl.controller.flow;

import com.calbetra.fk.api.controller.state.ViewStep;
import com.calbetra.fk.api.controller.state.change.ChangeDescriptor;
import com.calbetra.fk.api.controller.state.change.ChangeKind;
import com.calbetra.fk.api.controller.state.view.ViewDescriptor;
import com.calbetra.fk.api.controller.state.view.ViewKind;
import com.calbetra.fk.impl.controller.formcontext.FormPageFocus;
import com.calbetra.model.adapter.response.IChangeView;
import com.calbetra.model.adapter.response.viewchange.focus.FocusChange;

/**
 * A step that asks the view to open, close or show one of its views. A focus change names a form
 * page as its view; any other change names one of the application's views.
 */
public class ChangeViewStep implements ViewStep {

    private ViewDescriptor viewDescriptor;
    private ChangeDescriptor changeDescriptor;

    /**
     * The kinds are looked up once; an unmapped view or change type gives a null descriptor, which
     * ViewKind and ChangeKind log.
     */
    public ChangeViewStep(IChangeView change) {
        if (change instanceof FocusChange) {
            this.viewDescriptor = new FormPageFocus((FocusChange) change);
        } else {
            this.viewDescriptor = ViewKind.fromViewDescriptor(change.getViewType());
        }
        this.changeDescriptor = ChangeKind.fromChangeDescriptor(change.getChangeType());
    }

    @Override
    public ViewDescriptor getViewDescriptor() {
        return viewDescriptor;
    }

    @Override
    public ChangeDescriptor getChangeDescriptor() {
        return changeDescriptor;
    }

    /**
     * Nothing is done here: the view changes itself.
     */
    @Override
    public void perform() {
        // do nothing
    }
}
