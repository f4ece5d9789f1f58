/*
 * Represents one concrete page produced from a page descriptor. It keeps the descriptor, a
 * DataContext over the descriptor's context data and, when the descriptor references a table, the
 * item set obtained by looking that table up in the session and evaluating it. Rendering goes back
 * to the descriptor with the session's model definition and data model, so the session must then
 * be a DialogModel.
 */
package com.calbetra.fk.impl.form;

import com.calbetra.data.TableReference;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ItemSet;
import com.calbetra.fk.api.model.Cell;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.model.DialogModel;
import com.calbetra.forms.forms.PageDescriptor;
import com.calbetra.util.ToStringHelper;

import java.util.Locale;

public class PageView implements Cell {

    private PageDescriptor descriptor;
    /**
     * Null when the descriptor has no table reference or when resolving it failed in the
     * constructor.
     */
    private ItemSet table;
    private Context context;

    public PageView(PageDescriptor descriptor, FormSession session) {
        this.descriptor = descriptor;

        // Built before the table lookup, so the context is set even when the lookup fails.
        context = new DataContext(descriptor.getContextData());
        try {
            TableReference tableRef = descriptor.getTableReference();
            // The lookup uses the table reference's own context data, not the page context built
            // above.
            if (tableRef != null) {
                // The cast and the evaluate result may fail. Any ClassCastException or
                // NullPointerException is caught below and leaves table null.
                table = (ItemSet) session.evaluate(session.lookup(tableRef.getTableId(),
                        new DataContext(tableRef.getContextData())
                ));
            }
        } catch (ClassCastException cce) {
            // the page has no usable table; it stays unset
        } catch (NullPointerException npe) {
            // the page has no usable table; it stays unset
        } catch (InvalidContextException ice) {
            // The stack trace is printed and construction still completes with the table unset.
            ice.printStackTrace();
        }
    }

    @Override
    public String getValue() {
        return descriptor.getPageId();
    }

    @Override
    public ItemSet getFormat() {
        return table;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String render(FormSession session, Locale locale) {
        DialogModel model = (DialogModel)session;
        // The cast throws ClassCastException for sessions that are not a DialogModel.
        return descriptor.render(model.getModelDef(), model.getDataModel(), 
                locale);
    }

    @Override
    public String getRaw() {
        return descriptor.getRaw();
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, new Object[]{"page", getValue(), "context", getContext(), "table", getFormat()});
    }

}
