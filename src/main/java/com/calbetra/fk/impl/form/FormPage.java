/*
 * Wraps a single page node as a panel named by the node's id; toString also shows the owning
 * form's id, or null when the page node has no form.
 */
package com.calbetra.fk.impl.form;

import com.calbetra.fk.api.model.Panel;
import com.calbetra.forms.forms.jaxb.FormPageNode;
import com.calbetra.util.ToStringHelper;

public class FormPage implements Panel {
    private FormPageNode pageNode;
    
    public FormPage(FormPageNode node) {
        pageNode = node;
    }
    @Override
    public String getName() {
        return pageNode.getId();
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, new Object[]{"formId", pageNode.getForm() == null ? null : pageNode.getForm().getId(),
                "pageId", getName()});
    }
    
    
}
