/*
 * Wraps a parsed form node as a section. At construction it walks the node's children once,
 * turning page nodes into FormPage objects and page-sequence nodes into PageSequence objects, kept
 * in document order and indexed by name or by master table id. Runtime questions such as page
 * count, page index, page descriptors and sequence lookup go to the form node, with the model
 * definition and data model taken from the session, which must be a DialogModel.
 */
package com.calbetra.fk.impl.form;

import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.model.Cell;
import com.calbetra.fk.api.model.Container;
import com.calbetra.fk.api.model.Grid;
import com.calbetra.fk.api.model.Panel;
import com.calbetra.fk.api.model.Section;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.model.DialogModel;
import com.calbetra.forms.forms.FormChild;
import com.calbetra.forms.forms.PageDescriptor;
import com.calbetra.forms.forms.jaxb.FormNode;
import com.calbetra.forms.forms.jaxb.FormPageNode;
import com.calbetra.forms.forms.jaxb.FormPageSequenceNode;
import com.calbetra.util.ToStringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Form implements Section {
    private FormNode formNode;
    /**
     * All pages and sequences in document order; child kinds other than the two handled in
     * loadChildren are skipped.
     */
    private List<Container> pages;
    /**
     * Pages keyed by getName(); a later page with the same name replaces the earlier entry.
     */
    private Map<String, Panel> pagesById;

    /**
     * Sequences keyed by master table id, since PageSequence.getTitle returns that id; a repeated
     * id keeps only the last sequence, so findRow and getRow can return only one sequence per
     * table.
     */
    private Map<String, Grid> sequencesByMasterTable;
    
    public Form(FormNode node) {
        formNode = node;
        loadChildren();
    }
    /**
     * Rebuilds all three collections from scratch, so a second call discards the earlier wrappers
     * rather than appending to them.
     */
    protected void loadChildren() {
        pages = new ArrayList<Container>();
        pagesById = new HashMap<String, Panel>();
        sequencesByMasterTable = new HashMap<String, Grid>();
        for (FormChild child : formNode.getChildren()) {
            if (child instanceof FormPageNode) {
                FormPage page = new FormPage((FormPageNode)child);
                pages.add(page);
                pagesById.put(page.getName(), page);
            } else if (child instanceof FormPageSequenceNode) {
                PageSequence sequence = new PageSequence((FormPageSequenceNode) child);
                pages.add(sequence);
                sequencesByMasterTable.put(sequence.getTitle(), sequence);
            }
        }
        
    }

    @Override
    public String getName() {
        return formNode.getId();
    }

    @Override
    public List<Container> getChildren() {
        return Collections.unmodifiableList(pages);
    }

    @Override
    public int countRows(FormSession session) {
        // The cast throws ClassCastException for any session that is not a DialogModel; the same
        // holds for every session-taking method in this class.
        DialogModel model = (DialogModel)session;
        return formNode.getPageCount(model.getModelDef(), model.getDataModel());
    }

    @Override
    public int countMatches(FormSession session, String pageId, Context context) {
        DialogModel model = (DialogModel)session;
        // The context must be a DataContext; its raw data is passed so the node can locate pageId
        // among the pages for that data.
        return formNode.getPageIndex(model.getModelDef(), model.getDataModel(), 
                pageId, ((DataContext)context).getData());
    }

    @Override
    public Cell getCell(FormSession session, int index) {
        DialogModel model = (DialogModel)session;
        PageDescriptor pageDesc = formNode.getPageDescriptor(model.getModelDef(), model.getDataModel(), index);
        // No descriptor at this index gives null rather than a view.
        if (pageDesc == null)
            return null;
        return new PageView(pageDesc, session);
    }

    @Override
    public List<Cell> getCells(FormSession session) {
        DialogModel model = (DialogModel)session;
        List<PageDescriptor> pageDescs = formNode.getPageDescriptors(model.getModelDef(), model.getDataModel());
        // One PageView per descriptor, in the order the node returns them; each view resolves its
        // table against the session as it is built.
        List<Cell> views = new ArrayList<Cell>(pageDescs.size());
        for (PageDescriptor pageDesc : pageDescs)
            views.add(new PageView(pageDesc, session));
        return views;
    }

    /**
     * Returns null when there is no sequence at pageIndex, or when its master table id has no
     * registered sequence.
     */
    @Override
    public Grid getRow(FormSession session, int pageIndex) {
        DialogModel model = (DialogModel)session;
        FormPageSequenceNode sequenceNode = formNode.getPageSequence(model.getModelDef(), model.getDataModel(), pageIndex);
        if (sequenceNode != null) {
            return sequencesByMasterTable.get(sequenceNode.getMasterTableId());
        }
        return null;
    }

    @Override
    public Grid findRow(String masterTableId) {
        // Needs no session; it reads only the map built at construction.
        return sequencesByMasterTable.get(masterTableId);
    }

    @Override
    public int countValues(FormSession session, String masterTableId) {
        DialogModel model = (DialogModel)session;
        return formNode.getPageSequenceIndex(model.getModelDef(), model.getDataModel(), masterTableId);
    }

    @Override
    public boolean isSealed() {
        // True once at least one page sequence was registered; a form with only plain pages gives
        // false.
        return (sequencesByMasterTable != null && sequencesByMasterTable.size() > 0);
    }

    @Override
    public boolean isVisible() {
        return formNode.canManageInstances();
    }

    @Override
    public String getLabel() {
        // The label is the node's clear action id; FormConfiguration treats a non-null value here
        // as the form having a clear action.
        return formNode.getClearActionId();
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, new Object[]{"id", getName()});
    }


}
