/*
 * Wraps a form id as a Labeled target, so the id itself becomes the label. PrintHandler uses that
 * label to choose which print sequence to print.
 */
package com.calbetra.fk.impl.print;

import com.calbetra.fk.api.report.Labeled;
import com.calbetra.util.ToStringHelper;

public class FormIdentifier implements Labeled {
    private String formId;
    
    public FormIdentifier(String formId) {
        this.formId = formId;
    }

    @Override
    public String getLabel() {
        return formId;
    }
    
    @Override
    public String toString() {
        return ToStringHelper.describe(this, "id", formId);
    }
}
