/*
 * Answers a dialog's button questions for a controller. It maps button types to commands, decides
 * when the import-transfer action applies and builds the controller for the import-transfer
 * dialog. Subclasses supply the readiness check, the title (used as the import-transfer dialog
 * id), the presentation model and the verbose-location flag, and they fill the
 * importTransferDialogId field that the base reads. getContext and isImportTransferAvailable both
 * depend on getTitle returning a non-null id.
 */
package com.calbetra.fk.impl.controller.buttons;

import com.calbetra.fk.api.controller.ReferenceImportDialog;
import com.calbetra.fk.api.dialog.ButtonCommand;
import com.calbetra.fk.api.dialog.DialogButtonType;
import com.calbetra.fk.api.dialog.DialogView;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.controller.AbstractControllerImpl;
import com.calbetra.fk.impl.controller.ImportTransferDialogControllerImpl;
import com.calbetra.fk.impl.model.DialogModel;
import com.calbetra.logging.Loggable;

abstract public class AbstractButtonController implements DialogView, Loggable {
  protected AbstractControllerImpl controller;
  /**
   * Import-transfer dialog id that subclasses resolve; null means nothing has been resolved yet or
   * nothing is configured.
   */
  protected String importTransferDialogId;

  public AbstractButtonController(AbstractControllerImpl controller) {
    this.controller = controller;
  }

  protected boolean isImportTransferAvailable() {
    // Requires an import transfer dialog id and a read-only dialog model.
    return getTitle() != null && getPresentationModel() instanceof DialogModel && ((DialogModel)getPresentationModel()).isReadOnly();
  }

  protected boolean hasImportTransferDialogId() {
    return importTransferDialogId != null;
  }

  protected boolean isImportedReferencesAvailable() {
    return controller.hasImportedReferences();
  }

  @Override
  public ButtonCommand getCommandFor(DialogButtonType button) {
    // Until the subclass reports ready, no button has a command.
    if (!isReadOnly()) {
      return null;
    }
    // REVERSE, PROCEED, OK and CANCEL map to the command of the same name, and every other type
    // maps to null. DialogButtonController compares its configured command against this fixed
    // mapping.
    switch (button) {
      case REVERSE:
        return ButtonCommand.REVERSE;
      case PROCEED:
        return ButtonCommand.PROCEED;
      case OK:
        return ButtonCommand.OK;
      case CANCEL:
        return ButtonCommand.CANCEL;
      default:
        return null;
    }
  }

  protected abstract boolean isVerboseLocation();

  protected abstract FormContext getPresentationModel();

  @Override
  public ReferenceImportDialog getContext() {
    if (!isReadOnly()) {
      getLogger().warn("the button configuration isn't ready");
      return null;
    }
    // A new controller is built on each call. It targets the dialog id from getTitle in the global
    // context and shares the parent's locale, main model and imported references.
    ImportTransferDialogControllerImpl importTransferDialog = new ImportTransferDialogControllerImpl();
    importTransferDialog.setDialogId(getTitle());
    importTransferDialog.setDefaultContext(DataContext.GLOBAL);
    importTransferDialog.setLocale(controller.getLocale());
    importTransferDialog.setMainTransientModel(controller.getMainTransientModel());
    importTransferDialog.setVerboseLocationDescription(isVerboseLocation());
    importTransferDialog.setLocationType(controller.getLocation().getType());
    importTransferDialog.setParentController(controller);
    importTransferDialog.setImportedReferences(controller.getImportedReferences());
    return importTransferDialog;
  }

}
