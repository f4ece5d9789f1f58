/*
 * Backs up a controller's presentation model to a stream handle and restores it later, optionally
 * asking the user to confirm first. processRestore takes the presentation model, or else the main
 * model, and looks up a restore confirmation alert id in its dialog config. It then either returns
 * an ActionResult carrying that alert or goes straight to processRestorePt2, which calls
 * restoreData and returns the collected updates. backupData and restoreData act only when
 * requiresBackup holds and setPersistenceResource has supplied a resource; without a resource they
 * log an error. dispose closes that resource.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.core.MetaModel;
import com.calbetra.dialogs.jaxb.DialogConfigNode;
import com.calbetra.dialogs.jaxb.DialogLocationType;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.stream.StreamHandle;
import com.calbetra.fk.impl.controller.result.ActionResult;
import com.calbetra.fk.impl.model.DialogModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Implements generic behavior for controllers whose data can be backed up and restored, where data restoration can be optionally
 * confirmed by an alert.
 */
public abstract class AbstractBasicCancellableControllerImpl extends AbstractControllerImpl {

    /**
     * Format string whose %s is filled with "backed up" or "restored"; the log call puts the
     * controller location in front of it.
     */
    protected final static String persistenceErrorMessage = ": the persistence resource used to back up and restore the data is not set, so the data could not be %s. Please invoke setPersistenceResource(PersistenceResource) with a valid persistence resource";

    /**
     * Null until setPersistenceResource is called and again after freeBackupData; backup and
     * restore check it before use.
     */
    private StreamHandle persistenceResource;

    public ControllerResponse processRestore() {
        // check for alert
        FormContext transientModel = getPresentationTransientModel();
        // The presentation model is preferred; the main model is used only when the presentation
        // model is not a DialogModel.
        DialogModel restoredModel = null;

        if (transientModel != null && transientModel instanceof DialogModel) {
            restoredModel = (DialogModel) transientModel;
        } else {
            transientModel = getMainTransientModel();
            if (transientModel != null && transientModel instanceof DialogModel) {
                restoredModel = (DialogModel) transientModel;
            }
        }

        String alertId = null;

        // Any of model, core or config may be null, and then no alert id is found and the restore
        // runs without confirmation.
        if (restoredModel != null) {
            MetaModel core = restoredModel.getCore();
            if (core != null) {
                DialogConfigNode config = core.getDialogConfig();
                if (config != null) {
                    // check if we have an confirmation alert in restore scenario
                    alertId = config.getRestoreConfirmationAlertId(getDialogLocationType(), getLocation().getPath());
                }
            }
        }

        if (alertId != null) {
            AlertView alert = restoredModel.buildAlert(alertId, getLocale());
            if (alert != null) {
                // No data is restored on this path; the result carries only the alert and the
                // callback from buildCallbackNext.
                return new ActionResult(this, alert, buildCallbackNext(), true);
            } else {
                // An alert id that is configured but cannot be built is only logged, and control
                // falls through to restore without confirmation.
                getLogger().error("{} has a pre-restore confirmation alert with id '{}' but no such alert can be found", getLocation(),
                        alertId);
            }
        }

        return processRestorePt2();
    }

    protected abstract DialogLocationType getDialogLocationType();

    protected ControllerResponse processRestorePt2() {
        restoreData(true);
        ActionResult result = ActionResult.create(this);
        // collect the updates and send them along with the result
        ArrayList updates = new ArrayList<>();
        propagateUpdates(updates);
        result.setUpdates(updates);
        return result;
    }

    public void setPersistenceResource(StreamHandle persistenceResource) {
        this.persistenceResource = persistenceResource;
    }

    protected void backupData() {
        if (requiresBackup()) {
            if (persistenceResource == null) {
                getLogger().error("{}{}", getLocation(), String.format(persistenceErrorMessage, "backed up"));
            } else if (getPresentationTransientModel() instanceof FormSession) {
                try (OutputStream os = persistenceResource.openOutputStream()) {
                    ((FormSession) getPresentationTransientModel()).writeTo(os);
                } catch (IOException ioe) {
                    getLogger().error("Error serializing value base to persistence resource {}", persistenceResource, ioe);
                }
            }
        }
    }

    /**
     * By default a backup is required when the presentation model is a {@link FormSession}.
     * 
     * @return whether the data has to be backed up
     */
    protected boolean requiresBackup() {
        return getPresentationTransientModel() instanceof FormSession;
    }

    protected void restoreData(boolean clearRestoreArtifacts) {
        if (requiresBackup()) {
            if (persistenceResource == null) {
                getLogger().error("{}{}", getLocation(), String.format(persistenceErrorMessage, "restored"));
            } else {
                // Unlike backupData, this cast is unguarded, so an override of requiresBackup must
                // return true only for a FormSession model.
                FormSession session = (FormSession) getPresentationTransientModel();
                // Listeners are reconnected with the session as the first argument before reading.
                // The reverse call in finally runs whenever clearRestoreArtifacts is true, even if
                // reading fails.
                reconnectModelListeners(session, null);
                try (InputStream is = persistenceResource.openInputStream()) {
                    session.readFrom(is);
                    // restore view as well, and forward all the updates
                    propagateUpdates(session, new ArrayList());
                } catch (IOException ioe) {
                    getLogger().error("Error deserializing value base from persistence resource {}", persistenceResource, ioe);
                } finally {
                    if (clearRestoreArtifacts) {
                        reconnectModelListeners(null, session);
                    }
                }
            }
        }
    }

    protected void freeBackupData() {
        if (persistenceResource != null) {
            persistenceResource.close();
            // Nulling makes repeated calls do nothing, and later backups or restores log the
            // missing-resource error.
            persistenceResource = null;
        }
    }

    @Override
    public void dispose() {
        freeBackupData();
        super.dispose();
    }

}
