package com.calbetra.fk.api.controller;

import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.ItemSet;
import com.calbetra.fk.api.stream.StreamHandle;

/**
 * A {@link Controller} of a modal dialog that can be cancelled, confirmed,
 * force closed and restored.
 */
public interface ModalDialogController extends Controller {

    /**
     * Sets the main resource of the dialog.
     *
     * @param persist
     *            Resource to store for both saving and loading.
     */
    public void setPersistenceResource(StreamHandle persist);

    /**
     * Supply data required to delete items in case the dialog is cancelled.
     *
     * @param deletes
     *            Should the context be deleted on cancel.
     * @param table
     *            Table holding the context.
     * @param context
     *            Row context to delete from the table.
     */
    public void setDeleteContextOnCancel(boolean deletes, ItemSet table,
            Context context);

    /**
     * Should be called when the cancellation button is pressed.
     *
     * @return The next steps of the controller.
     */
    public ControllerResponse processCancel();

    /**
     * To process the confirmation of a dialog.
     *
     * @return Same note as {@link #processCancel()}.
     */
    public ControllerResponse processOk();

    /**
     * Like {@link #processOk()}, but forces the dialog to close.
     *
     * @return
     */
    public ControllerResponse processForceClose();


    /**
     * Restores the dialog. PanelController declares the same signature but does not extend this
     * interface. A class that implements both covers both with one method.
     */
    public ControllerResponse processRestore();
}
