/*
 * Value object describing where focus sits in a form: form id, page id, page context and focused
 * field id. The View getters expose these as name, description, context and label.
 */
package com.calbetra.fk.impl.controller.formcontext;

import com.calbetra.fk.api.controller.state.view.View;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.model.adapter.response.viewchange.focus.FocusChange;
import com.calbetra.util.ToStringHelper;

public class FormPageFocus implements View {

  private String formId;
  private String pageId;
  private Context pageContext;
  private String focusedFieldModelId;

  public FormPageFocus(String formId, String pageId, Context pageContext, String focusedFieldModelId) {
    this.formId = formId;
    this.pageId = pageId;
    // A null page context falls back to the global context, so getContext never returns null.
    this.pageContext = (pageContext != null ? pageContext : DataContext.GLOBAL);
    this.focusedFieldModelId = focusedFieldModelId;
  }

  /**
   * Adapts a focus change, converting its page context with DataContext.wrap before the null
   * fallback applies.
   */
  public FormPageFocus(FocusChange change) {
    this(change.getFormId(), change.getPageId(), DataContext.wrap(change.getPageContext()), change.getFocusedFieldModelId());
  }

  @Override
  public String getName() {
    return formId;
  }

  @Override
  public String getDescription() {
    return pageId;
  }

  @Override
  public Context getContext() {
    return pageContext;
  }

  @Override
  public String getLabel() {
    return focusedFieldModelId;
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this,
        "formId", formId,
        "pageId", pageId,
        "pageContext", pageContext,
        "focusedFieldModelId", focusedFieldModelId
    );
  }
}
