/*
 * Button that opens another dialog by id, exposed as its entry name, with identity, context and
 * icon inherited from BaseButton.
 */
package com.calbetra.fk.impl.controller.buttons;

import com.calbetra.fk.api.dialog.DialogEntry;
import com.calbetra.util.ToStringHelper;

public class DialogInfoButton extends BaseButton implements DialogEntry {

  private String dialogId;

  @Override
  public String getEntryName() {
    return dialogId;
  }

  public void setDialogId(String dialogId) {
    this.dialogId = dialogId;
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this,
        "buttonId", getLabel(),
        "dialogId", dialogId,
        "dialogContext", getContext(),
        "iconId", getIcon()
    );
  }

}
