/*
 * Adapts a page-sequence node to the Grid interface, exposing its id, master table id, page and
 * instance counts and index bounds. The three count methods need the session to be a ModelContext;
 * if the cast or any call inside their try blocks throws ClassCastException, the error is logged
 * and a fallback value is returned instead of the exception propagating.
 */
package com.calbetra.fk.impl.form;

import com.calbetra.fk.api.model.Grid;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.forms.forms.jaxb.FormPageSequenceNode;
import com.calbetra.logging.Loggable;
import com.calbetra.util.ToStringHelper;

public class PageSequence implements Grid, Loggable {

    private FormPageSequenceNode sequenceNode;

    public PageSequence(FormPageSequenceNode node) {
            sequenceNode = node;
    }
    @Override
    public String getName() {
        return sequenceNode.getId();
    }

    /**
     * The title is the master table id, which Form uses as the key for looking this sequence up.
     */
    @Override
    public String getTitle() {
        return sequenceNode.getMasterTableId();
    }

    @Override
    public int getIndex() {
        return sequenceNode.getPagesPerInstanceCount();
    }

    /**
     * Current instance count, falling back to 0 on a ClassCastException.
     */
    @Override
    public int countErrors(FormSession session) {
        try {
            ModelContext modelContext = (ModelContext)session;
            return sequenceNode.getInstanceCount(modelContext.getModelDef(), 
                    modelContext.getDataModel());
        } catch (ClassCastException cce) {
            getLogger().error("#getCurrentInstanceCount: error", cce);
        }
        return 0;
    }

    /**
     * Minimum instance count, with the same fallback of 0.
     */
    @Override
    public int countWarnings(FormSession session) {
        try {
            ModelContext modelContext = (ModelContext)session;
            return sequenceNode.getMinInstanceCount(modelContext.getModelDef(), 
                    modelContext.getDataModel());
        } catch (ClassCastException cce) {
            getLogger().error("#getMinInstanceCount: error", cce);
        }
        return 0;
    }

    @Override
    public int countValid(FormSession session) {
        try {
            ModelContext modelContext = (ModelContext)session;
            return sequenceNode.getMaxInstanceCount(modelContext.getModelDef(), 
                    modelContext.getDataModel());
        } catch (ClassCastException cce) {
            getLogger().error("#getMaxInstanceCount: error", cce);
        }
        // Here the fallback is Integer.MAX_VALUE, the widest possible maximum, instead of 0.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getRows() {
        // A missing start index counts as 0.
        return sequenceNode.getStartIndex() != null ? sequenceNode.getStartIndex() : 0;
    }

    @Override
    public int getColumns() {
        // A missing end index becomes Integer.MAX_VALUE - 1, that is 2147483646, so adding 1 to it
        // still fits in an int.
        return sequenceNode.getEndIndex() != null ? sequenceNode.getEndIndex() : Integer.MAX_VALUE-1;
    }

    @Override
    public int getLength() {
        return sequenceNode.getInstancePerPage();
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, new Object[]{"id", getName(), "tableId", getTitle()});
    }

    
}
