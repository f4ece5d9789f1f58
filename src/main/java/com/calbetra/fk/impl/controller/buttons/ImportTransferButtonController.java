/*
 * Button controller for a form page that offers only the import-transfer button. It counts as
 * ready whenever the controller has a presentation model. It resolves the import-transfer dialog
 * id from the form and page ids on first use, and gives null or empty answers to every other
 * question the dialog view asks.
 */
package com.calbetra.fk.impl.controller.buttons;

import com.calbetra.core.DialogCoreModel;
import com.calbetra.fk.api.controller.state.ExecutionStep;
import com.calbetra.fk.api.dialog.DialogButtonType;
import com.calbetra.fk.api.dialog.DialogButtons;
import com.calbetra.fk.api.dialog.DialogDetails;
import com.calbetra.fk.api.dialog.DialogEntry;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.impl.controller.FormControllerImpl;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.importtransfer.jaxb.ImportTransferConfig;

import java.util.List;

public class ImportTransferButtonController extends AbstractButtonController {

  /**
   * Sentinel stored when no dialog id could be resolved, so the lookup runs only once; getTitle
   * turns it back into null.
   */
  protected static final String DUMMY_DIALOG_ID = "DUMMY_IMPORT_TRANSFER_DIALOG_ID";

  public ImportTransferButtonController(FormControllerImpl controller) {
    super(controller);
  }

  @Override
  public boolean isEnabledFor(DialogButtonType button) {
    if (!isReadOnly()) {
      return false;
    }
    // Enabled only if getTitle resolves a real id and the presentation model is a read-only
    // DialogModel.
    return button == DialogButtonType.IMPORT_TRANSFER && isImportTransferAvailable();
  }

  @Override
  public String getTitle() {
    if (!isReadOnly()) {
      return null;
    }
    // Nothing in this class clears the id, so the first resolution is kept for the life of this
    // object.
    if (importTransferDialogId == null) {
      try {
        ModelContext mainModel = (ModelContext) controller.getMainTransientModel();
        ImportTransferConfig config = ((DialogCoreModel) mainModel.getCoreModel()).getImportTransferConfig();
        FormControllerImpl f = getFormController();
        importTransferDialogId = (config == null ? null : config.getImportTransferDialogIdForFormPage(f.getFormId(), f.getPageId()));
      } catch (Exception e) {
        // Lookup failures are logged only at debug level and then fall through to the sentinel.
        getLogger().debug("#getImportTransferDialogId: error", e);
      }
      if (importTransferDialogId == null) {
        importTransferDialogId = DUMMY_DIALOG_ID;
      }
    }
    return (DUMMY_DIALOG_ID.equals(importTransferDialogId) ? null : importTransferDialogId);
  }

  @Override
  protected boolean isVerboseLocation() {
    return false;
  }

  @Override
  public boolean isVisibleFor(DialogButtonType button) {
    if (!isReadOnly()) {
      return false;
    }
    // Visibility needs only imported references, not a resolved dialog id.
    return button == DialogButtonType.IMPORT_TRANSFER && isImportedReferencesAvailable();
  }

  @Override
  public String getLabelFor(DialogButtonType button) {
    return "";
  }

  @Override
  public List<ExecutionStep> getIndexedItems() {
    return null;
  }

  @Override
  public List<DialogEntry> getEntries() {
    return null;
  }

  @Override
  public List<DialogDetails> getDetails() {
    return null;
  }

  @Override
  public DialogButtons getButtons() {
    return null;
  }

  @Override
  public boolean isReadOnly() {
    return getPresentationModel() != null;
  }

  @Override
  protected FormContext getPresentationModel() {
    return controller.getPresentationTransientModel();
  }

  protected FormControllerImpl getFormController() {
    return (FormControllerImpl)controller;
  }

}
