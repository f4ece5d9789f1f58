package com.calbetra.fk.impl.controller;

import com.calbetra.fk.api.controller.Controller;
import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.impl.controller.flow.Callback;
import com.calbetra.forms.fieldlocations.location.FieldLocation;

public interface AbstractDefaultController
    extends Controller
{
    /**
     * Continues execution after an action: the initiating controller
     * passes the result of the executed action along with the data
     * to be processed.
     * 
     * @param result The action result from the initiating controller.
     * @param data The data from the initiating controller the target
     *             controller is to process.
     * @param cb The callback to continue with.
     *             
     * @return A {@link ControllerResponse} representing the result
     *         of the activity
     */
    ControllerResponse callBack( ControllerResponse result, Object data, Callback cb );
    
    /**
     * True when this controller already shows the location with an equal context, or an ancestor
     * does.
     */
    boolean isLocationOpen( FieldLocation location, Context context);
    
    void doFullReset();
    
    /**
     * Compared by equality against locations passed to isLocationOpen.
     */
    FieldLocation getLocation();
}
