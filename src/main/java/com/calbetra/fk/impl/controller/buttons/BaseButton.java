/*
 * Holds the state shared by dialog buttons: a button id that serves as both label and identity, a
 * data context and an icon id. Equality and hash code use only the label. Two buttons with the
 * same id are therefore equal whatever their context or icon, and a button can equal any other
 * DialogDataItem that has the same label.
 */
package com.calbetra.fk.impl.controller.buttons;

import com.calbetra.util.Utils;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.dialog.DialogDataItem;
import com.calbetra.util.ToStringHelper;

public abstract class BaseButton implements DialogDataItem {

  private String buttonId;
  private Context dialogContext;
  private String iconId;


  @Override
  public String getLabel() {
    return buttonId;
  }

  public void setButtonId(String buttonId) {
    this.buttonId = buttonId;
  }

  @Override
  public Context getContext() {
    return dialogContext;
  }

  public void setDialogContext(Context dialogContext) {
    this.dialogContext = dialogContext;
  }

  @Override
  public String getTooltip() { return null; }

  /**
   * Accepts icon text but keeps nothing, so getIcon returns only the icon id.
   */
  public void setIconText(String iconText) {}

  @Override
  public String getIcon() {
    return iconId;
  }

  public void setIconId(String iconId) {
    this.iconId = iconId;
  }

  @Override
  public boolean isDefault() {
    return true;
  }

  @Override
  public boolean isCancel() {
    return true;
  }

  @Override
  public boolean equals(Object other) {
    return other != null && other instanceof DialogDataItem && Utils.isEqual(getLabel(), ((DialogDataItem)other).getLabel());
  }

  @Override
  public int hashCode() {
    return Utils.hash(getLabel());
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this,
        "buttonId", buttonId,
        "dialogContext", dialogContext,
        "iconId", iconId
    );
  }

}
