package com.calbetra.fk.impl.controller.flow;

import com.calbetra.fk.api.controller.state.ExportStep;
import com.calbetra.fk.api.report.Labeled;
import com.calbetra.fk.impl.print.FormIdentifier;
import com.calbetra.model.adapter.response.PrintAction;

import java.util.List;

/**
 * A step that asks the view to print forms of the document. The sections are the forms to print
 * (null for all printable ones) and the format is the print sequence, such as "main". A print
 * action only says whether pages are numbered, so header, footer, landscape and compression are
 * never asked for.
 */
public class PrintStep implements ExportStep {

    private List<String> sectionNames;
    private Labeled format;
    private boolean pageNumbered;

    public PrintStep(PrintAction action) {
        this.sectionNames = action.getFormIds();
        this.format = new FormIdentifier(action.getTarget());
        this.pageNumbered = action.isPageNumbered();
    }

    @Override
    public List<String> getSectionNames() {
        return sectionNames;
    }

    @Override
    public Labeled getFormat() {
        return format;
    }

    @Override
    public boolean isHeaderIncluded() {
        return false;
    }

    @Override
    public boolean isFooterIncluded() {
        return false;
    }

    @Override
    public boolean isPageNumbered() {
        return pageNumbered;
    }

    @Override
    public boolean isLandscape() {
        return false;
    }

    @Override
    public boolean isCompressed() {
        return false;
    }

    /**
     * Nothing is done here: the view prints.
     */
    @Override
    public void perform() {
        // do nothing
    }
}
