package com.calbetra.fk.api.controller;

import com.calbetra.fk.api.controller.state.ControllerResponse;

/**
 * A {@link Controller} that encapsulates a conversation with a user or an
 * external resource, a.k.a a Dialog.
 *
 * Dialogs are created with {@link ControllerFactory#createController(Class)},
 * then given their dialogId and persistence resource, then loaded.
 */
public interface DialogController extends ModalDialogController {

    /**
     * Standard way of setting up the ID of a Dialog
     *
     * @param id
     *            Desired ID value.
     */
    public void setDialogId(String id);

    /**
     * The ID of the Dialog.
     *
     * @return ID of this dialog.
     */
    public String getDialogId();

    /**
     * Load data of the dialog.
     *
     * @see #setPersistenceResource(com.calbetra.fk.api.stream.StreamHandle)
     */
    public ControllerResponse load();

}
