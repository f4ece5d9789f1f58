/*
 * Dialog controller that is handed a tax statement as raw PDF bytes.
 */
package com.calbetra.fk.api.controller;

public interface TaxStatementDialog extends DialogController {

    public void setTaxStatementPdf(byte[] pdf);




}
