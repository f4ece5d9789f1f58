/*
 * Holds the items an update touched and an optional alert id. It builds the alert's AlertView
 * through the form context when a title is first requested, and again whenever the locale changes.
 */
package com.calbetra.fk.impl.action;

import com.calbetra.util.Utils;
import com.calbetra.fk.api.action.ActionSet;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.util.ToStringHelper;

import java.util.List;
import java.util.Locale;

public class UpdateAction implements ActionSet {
    private FormContext model;
    private String alertId;
    private List<Item> updateList;
    private AlertView alertDescriptor;
    private Locale locale;
    
    public UpdateAction(FormContext model, String alertId, List<Item> items) {
        this.model = model;
        this.alertId = alertId;
        this.updateList = items;
    }
    
    @Override
    public List<Item> getItems() {
        return updateList;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when there is no alert id and Utils.isEmpty reports the item list as empty.
        return alertId == null && Utils.isEmpty(updateList);
    }

    @Override
    public AlertView getTitle(Locale locale) {
        // With a null alertId the title stays null, so resolve runs on every call and only updates
        // the stored locale.
        if (alertDescriptor == null || Utils.differs(locale, this.locale)) {
            resolve(locale);
        }
        return alertDescriptor;
    }
    
    protected void resolve(Locale locale) {
        if (alertId != null) {
            alertDescriptor = model.buildAlert(alertId, locale);
        }
        
        this.locale = locale;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, "updateList", updateList, "alertId", alertId, "alertDescriptor", alertDescriptor);
    }
}
