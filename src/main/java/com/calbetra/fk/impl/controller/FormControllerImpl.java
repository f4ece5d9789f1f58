package com.calbetra.fk.impl.controller;

import com.calbetra.fk.api.controller.FormPageController;
import com.calbetra.fk.api.dialog.DialogView;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.impl.controller.buttons.ImportTransferButtonController;
import com.calbetra.forms.fieldlocations.location.FormPageLocation;
import com.calbetra.forms.fieldlocations.location.FieldLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller for one form page, located by its form id and page id.
 */
public class FormControllerImpl extends AbstractControllerImpl implements FormPageController {

  private String formId;
  private String pageId;

  /**
   * Sets the form id.
   *
   * @param formId the new form id
   */
  @Override
  public void setFormId(String formId) {
    this.formId = formId;
  }

  /**
   * Gets the form id.
   *
   * @return the form id
   */
  @Override
  public String getFormId() {
    return formId;
  }
  /**
   * Sets the page id.
   *
   * @param pageId the new page id
   */
  @Override
  public void setPageId(String pageId) {
    this.pageId = pageId;
  }

  /**
   * Gets the page id.
   *
   * @return the page id
   */
  @Override
  public String getPageId() {
    return pageId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<Item> getValidationFilter() {
    // Always a new empty list, so a caller's changes do not reach the controller.
    return new ArrayList<Item>();
  }


  @Override
  public void cleanup() {
    // Only the form id is cleared; the page id survives cleanup.
    formId = null;
    super.cleanup();
  }

  @Override
  protected boolean shouldDoFullResetOnCleanup() {
    return true;
  }

  @Override
  public FieldLocation getLocation() {
    // A new location is built on each call from the current ids, either of which may be null.
    return new FormPageLocation(getFormId(), getPageId());
  }

  @Override
  protected DialogView createButtonConfiguration() {
    return new ImportTransferButtonController(this);
  }
  
}
