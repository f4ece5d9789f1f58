/*
 * Dialog controller for imported references. It stores the references as persistent keys and hands
 * them, with a verbose flag and a location type, to an ImportTransferAdapter when one is created.
 * Adapter loading is held back until references are set, and default context changes are ignored.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.data.DataItemKey;
import com.calbetra.fk.api.controller.ReferenceImportDialog;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.impl.field.ContextIdKey;
import com.calbetra.fk.impl.model.adapter.ModelAdapterApi;
import com.calbetra.fk.impl.model.importtransfer.ImportTransferAdapter;
import com.calbetra.forms.fieldlocations.FieldLocationType;

import java.util.List;

/**
 * Implementation of ReferenceImportDialog.
 */
public class ImportTransferDialogControllerImpl extends DialogControllerImpl implements ReferenceImportDialog {

  /**
   * Null until setImportedReferences runs, which gates loadAdapter.
   */
  private List<DataItemKey> importedReferences;
  private boolean verboseLocationDescription = false;
  private FieldLocationType locationType;

  @Override
  public void setImportedReferences(List<Item> importedReferences) {
    // The items are converted to persistent keys before storing, and the adapter is then reloaded.
    this.importedReferences = ContextIdKey.toPersistent(importedReferences);
    loadAdapter(getPresentationTransientModel());
  }

  @Override
  protected ModelAdapterApi createPresentationAdapter() {
    ModelAdapterApi adapter = super.createPresentationAdapter();
    // Only an ImportTransferAdapter is configured; any other adapter is returned unchanged.
    if (adapter != null && adapter instanceof ImportTransferAdapter) {
      ImportTransferAdapter importTransferModel = (ImportTransferAdapter) adapter;
      importTransferModel.setImportedReferences(importedReferences);
      importTransferModel.setImportFlag(verboseLocationDescription);
      importTransferModel.setFieldLocations(locationType);
    }
    return adapter;
  }

  @Override
  protected void loadAdapter(FormContext previousModel) {
    // Until references exist, loading is a no-op. For example, setDialogId called first loads
    // nothing.
    if (importedReferences != null) {
      super.loadAdapter(previousModel);
    }
  }

  @Override
  public void setDefaultContext(Context defaultContext) {
    // ignore
  }

  public boolean isVerboseLocationDescription() {
    return verboseLocationDescription;
  }

  /**
   * Unlike setImportedReferences this does not reload, so the flag reaches an adapter only when
   * one is next created. setLocationType behaves the same way.
   */
  @Override
  public void setVerboseLocationDescription(boolean verboseLocationDescription) {
    this.verboseLocationDescription = verboseLocationDescription;
  }

  public FieldLocationType getLocationType() {
    return locationType;
  }

  public void setLocationType(FieldLocationType locationType) {
    this.locationType = locationType;
  }

}
