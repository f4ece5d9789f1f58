/*
 * Wraps a collection node, building one Form per form node in the order the node lists them.
 * FormConfiguration calls registerForms so that forms nested in a collection can be found by id
 * alongside top-level forms.
 */
package com.calbetra.fk.impl.form;

import com.calbetra.fk.api.model.Group;
import com.calbetra.fk.api.model.Section;
import com.calbetra.forms.forms.jaxb.FormCollectionNode;
import com.calbetra.forms.forms.jaxb.FormNode;
import com.calbetra.util.ToStringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FormCollection implements Group {
    private FormCollectionNode collectionNode;
    private List<Section> forms;

    public FormCollection(FormCollectionNode node) {
        collectionNode = node;
        loadForms();
    }
    protected void loadForms() {
        List<FormNode> formNodes = collectionNode.getForms();
        forms = new ArrayList<Section>(formNodes.size());
        for (FormNode child : formNodes) {
            forms.add(new Form(child));
        }
    }
    /**
     * Puts each form into the caller's map under its name, changing that map in place; an existing
     * entry with the same id is overwritten.
     */
    protected void registerForms(Map<String, Section> formMap) {
        for (Section form: forms)
            formMap.put(form.getName(), form);
    }

    @Override
    public String getName() {
        return collectionNode.getId();
    }

    @Override
    public List<Section> getFields() {
        // Read-only view over the list built in loadForms.
        return Collections.unmodifiableList(forms);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, new Object[]{"id", getName()});
    }

    
}
