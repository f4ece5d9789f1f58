/*
 * Controller for one page of a form, identified by form and page ids.
 */
package com.calbetra.fk.api.controller;

public interface FormPageController extends Controller {
  void setFormId(String formId);

  String getFormId();

  void setPageId(String pageId);

  String getPageId();
}
