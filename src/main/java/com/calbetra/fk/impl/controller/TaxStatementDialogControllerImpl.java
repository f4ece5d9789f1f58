/*
 * Dialog controller holding tax statement PDF bytes. Setting them loads the adapter, and a
 * TaxStatementModel adapter receives the bytes when created. Until then, loading is skipped.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.fk.api.controller.TaxStatementDialog;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.impl.model.adapter.ModelAdapterApi;
import com.calbetra.fk.impl.model.taxstatement.TaxStatementModel;

public class TaxStatementDialogControllerImpl extends DialogControllerImpl implements TaxStatementDialog {

  private byte[] taxStatementPdf;

  @Override
  protected ModelAdapterApi createPresentationAdapter() {
    ModelAdapterApi adapter = super.createPresentationAdapter();
    // Only a TaxStatementModel adapter receives the bytes; other adapters are returned unchanged.
    if (adapter != null && adapter instanceof TaxStatementModel) {
      TaxStatementModel taxStatementModel = (TaxStatementModel) adapter;
      taxStatementModel.setTaxStatement(taxStatementPdf);
    }
    return adapter;
  }

  @Override
  protected void loadAdapter(FormContext previousModel) {
    if (taxStatementPdf != null) { // only load once the statement is set
      super.loadAdapter(previousModel);
    }
  }

  @Override
  public void setTaxStatementPdf(byte[] taxStatementPdf) {
    // The bytes are stored before loading, because loadAdapter skips while the field is null.
    this.taxStatementPdf = taxStatementPdf;
    loadAdapter(getPresentationTransientModel());
  }
}
