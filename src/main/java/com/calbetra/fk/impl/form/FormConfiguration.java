/*
 * Builds the form model for a whole forms configuration: top-level form nodes become Form objects
 * and collection nodes become FormCollection objects, both kept in order as elements. Forms inside
 * collections are also entered into the shared id map, so findField and getFields cover nested and
 * top-level forms alike, while getElements lists only top-level entries. After loading, it records
 * whether any form carries a clear action, and it can build the initial page focus from the
 * configured initial view.
 */
package com.calbetra.fk.impl.form;

import com.calbetra.fk.api.controller.state.view.View;
import com.calbetra.fk.api.model.Element;
import com.calbetra.fk.api.model.Group;
import com.calbetra.fk.api.model.Section;
import com.calbetra.fk.impl.controller.formcontext.FormPageFocus;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.forms.forms.ConfigurationChild;
import com.calbetra.forms.forms.jaxb.FormCollectionNode;
import com.calbetra.forms.forms.jaxb.FormNode;
import com.calbetra.forms.forms.jaxb.FormsConfiguration;
import com.calbetra.forms.forms.jaxb.PageViewDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormConfiguration implements com.calbetra.fk.api.model.Form {
    private FormsConfiguration configuration;
    private List<Element> children;
    /**
     * Every form by id, including those registered by collections; a later form with a repeated id
     * replaces the earlier one.
     */
    private Map<String, Section> formsById;
    private Map<String, Group> collectionsById;

    private boolean hasClearAction;
    
    public FormConfiguration(FormsConfiguration config) {
        configuration = config;
        // Must run before computeClearAction, which scans the map filled here.
        loadChildren();
        computeClearAction();
    }

    protected void loadChildren() {
        children = new ArrayList<Element>();
        formsById = new HashMap<String, Section>();
        collectionsById = new HashMap<String, Group>();

        for (ConfigurationChild child : configuration.getChildren()) {
            if (child instanceof FormNode) {
                Form form = new Form((FormNode)child);
                children.add(form);
                formsById.put(form.getName(), form);
            } else if (child instanceof FormCollectionNode) {
                FormCollection collection = new FormCollection((FormCollectionNode) child);
                children.add(collection);
                collectionsById.put(collection.getName(), collection);
                // Nested forms go into the same map as top-level forms, right after the collection
                // itself is recorded.
                collection.registerForms(formsById);
            }
        }

    }
    /**
     * Stops at the first form whose label (its clear action id) is non-null; with no forms the
     * flag stays false.
     */
    protected void computeClearAction() {
        hasClearAction = false;
        for (Section f : formsById.values()) {
            if (f.getLabel() != null) {
                hasClearAction = true;
                break;
            }
        }
    }
    @Override
    public List<Element> getElements() {
        return Collections.unmodifiableList(children);
    }

    @Override
    public Collection<Section> getFields() {
        // A read-only view of the map's values, in hash order rather than document order.
        return Collections.unmodifiableCollection(formsById.values());
    }
    @Override
    public Section findField(String formId) {
        return formsById.get(formId);
    }

    @Override
    public Group findGroup(String groupName) {
        return collectionsById.get(groupName);
    }

    @Override
    public boolean isEmpty() {
        // Returns the clear-action flag set once by computeClearAction at construction.
        return hasClearAction;
    }

    @Override
    public View getModel() {
        PageViewDescriptor initPageDesc = configuration.getInitialView();
        // Without a configured initial view no focus is built and null is returned.
        if (initPageDesc != null) {
            // The page context is wrapped as a DataContext; the last argument is passed as null.
            return new FormPageFocus(initPageDesc.getFormId(), initPageDesc.getPageId(),
                    DataContext.wrap(initPageDesc.getPageContext()), null);
        }
        return null;
    }

    
}
