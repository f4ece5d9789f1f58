/*
 * Declares a labelled entry that carries parameter values and a message style.
 */
package com.calbetra.fk.api.action;

import com.calbetra.fk.api.alert.message.MessageStyle;

public interface ActionItem {
    public String getLabel();

    public Object[] getParameters();

    public MessageStyle getTarget();

}
