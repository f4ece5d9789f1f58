package com.calbetra.fk.impl.controller.alert;

import com.calbetra.fk.api.alert.AlertLevel;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.session.FormContext;

/**
 * An alert that judges and takes the user's answer itself. A controller response whose step is an
 * AlertHandler accepts only the answers the alert accepts, and hands them on to it.
 */
public interface AlertHandler extends AlertView
{
    AlertLevel getType();

    /**
     * True when the answer is one of the alert's valid responses.
     */
    boolean acceptsResponse(Object response);

    /**
     * Writes the answer into the form, through the action the alert names.
     */
    void dispatchResult(FormContext form, Object response);

    /**
     * The level of an alert handler is its type.
     */
    @Override
    default AlertLevel getLevel()
    {
        return getType();
    }
}
