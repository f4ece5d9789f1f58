package com.calbetra.fk.impl.controller;

import com.calbetra.util.Utils;
import com.calbetra.dialogs.jaxb.DialogLocationType;
import com.calbetra.fk.api.controller.PanelController;
import com.calbetra.fk.api.dialog.DialogView;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.forms.fieldlocations.location.FieldLocation;
import com.calbetra.forms.fieldlocations.location.PanelLocation;
import com.calbetra.forms.fieldlocations.ReferenceKind;

import java.util.List;

/**
 * A common controller for ordinary panels.
 */
public class PanelControllerImpl extends AbstractBasicCancellableControllerImpl implements PanelController {

  private String panelId;

  {
    // A panel has no context until one is set, so that setting the first one, the global one too,
    // is a change that backs up the data its restore reads.
    defaultContext = null;
  }

  @Override
  public String getPanelId() {
    return panelId;
  }

  @Override
  public void setPanelId(String panelId) {
    this.panelId = panelId;
  }

  @Override
  public Context getDefaultContext() {
    return doGetDefaultContext();
  }

  @Override
  public void setDefaultContext(Context defaultContext) {
    // Only a real context change backs up and applies it; setting the same context does nothing.
    Context currentContext = doGetDefaultContext();
    if (Utils.differs(defaultContext, currentContext)) {
      String skipBackup = com.calbetra.core.PropertyAccess.from(getMainTransientModel().getRawValue()).getProperty(
          "skip.backup.on.contextchange");
      // The backup is skipped only when the session property is "yes", ignoring case. Any other
      // value, or no value, backs up first.
      if (!"yes".equalsIgnoreCase(skipBackup)) {
        backupData();
      } // don't backup data if skip backup flag is set
      super.setDefaultContext(defaultContext);
    }
  }

  @Override
  protected List<Item> collectControlledModelReferences(ReferenceKind kind) {
    // without a panel id there are no controlled references
    if (getPanelId() != null) {
      return super.collectControlledModelReferences(kind);
    } else {
      return null;
    }
  }

  @Override
  protected boolean shouldDoFullResetOnCleanup() {
    // Panels keep state on cleanup instead of doing a full reset.
    return false;
  }

  @Override
  public FieldLocation getLocation() {
    return new PanelLocation(getPanelId());
  }

  @Override
  protected DialogLocationType getDialogLocationType() {
    return DialogLocationType.NAMED_PANEL;
  }

  @Override
  protected DialogView createButtonConfiguration() {
    // Panels have no button configuration of their own.
    return null;
  }

  @Override
  public FormContext getPresentationTransientModel() {
    // A panel with a parent shares the parent's presentation model instead of using its own.
    return getParentController() == null ? super.getPresentationTransientModel() : getParentController()
        .getPresentationTransientModel();
  }
}
