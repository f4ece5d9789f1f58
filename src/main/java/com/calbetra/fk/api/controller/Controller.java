package com.calbetra.fk.api.controller;

import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.api.dialog.DialogView;
import com.calbetra.fk.api.context.ContextMarker;
import com.calbetra.fk.api.reference.EntityReference;
import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.session.FormContext;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * A Controller allows a user to operate in a given context and returns
 * {@link ControllerResponse} responses.
 *
 */
public interface Controller {

    public void dispose();

    /**
     * The Context used by Operations processed by the controller, if none is specified.
     * @param ctx With set transient data.
     */
    public void setDefaultContext(Context ctx);

    /**
     * The context used by operations that name none. It is set through setDefaultContext.
     */
    public Context getDefaultContext();

    /**
     * Sets the transient data being shown by the controller.
     * @param model Model to be shown.
     */
    void setMainTransientModel(FormContext model);
    /**
     * Returns the model given to setMainTransientModel. The presented model has its own getter and
     * can differ.
     */
    FormContext getMainTransientModel();
    /**
     * Returns the transient data being presented by the controller.
     * @return The presented transient model.
     */
    FormContext getPresentationTransientModel();


    /**
     * The translation target, read back through getLocale().
     */
    public void setLocale(Locale language);

    /**
     * The translation target of this controller.
     * @return
     */
    public Locale getLocale();

    /**
     * Returns the button configuration of the dialog.
     * @return
     */
    public DialogView getButtonConfiguration();

    public List<Item> getValidationFilter();

    /**
     * The parent and sub-controller links are set by separate calls. Nothing here keeps the two
     * directions in step.
     */
    public Controller getParentController();
    public void setParentController(Controller parentController);
    public Collection<SubController> getSubControllers();
    /**
     * Sets the whole collection. Use addSubController to add one at a time.
     */
    public void setSubControllers(Collection<SubController> subControllers);
    /**
     * Adds a single sub controller.
     * @param subController
     */
    public void addSubController(SubController subController);
    /**
     * The {@link ContextMarker} that opened the Controller.
     * @return
     */

    public ContextMarker getLocationOpener();
    /**
     * Setter for the ContextMarker returned by getLocationOpener.
     */
    public void setLocationOpener(ContextMarker locationOpener);

    /**
     * The field to be selected when the Controller opens.
     * @return Reference or NULL if none.
     */
    public EntityReference getInitialFieldSelection();


    /**
     * Processes the response of the model to the given action.
     *
     * @return Next steps of the controller.
     */
    public ControllerResponse processModelResponse(ActionRef actionRef);
}
