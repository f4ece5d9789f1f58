/*
 * Mutable holder of a dialog's button layout: the ordered buttons plus two groupings of those
 * buttons. A builder fills it, and callers then read it through the DialogButtons interface.
 */
package com.calbetra.fk.impl.controller.buttons;

import com.calbetra.util.Utils;
import com.calbetra.fk.api.dialog.DialogButtons;
import com.calbetra.fk.api.dialog.DialogItem;
import com.calbetra.util.ToStringHelper;

import java.util.Collection;
import java.util.List;

public class ButtonLayoutModel implements DialogButtons {

  private List<DialogItem> buttons;
  /**
   * Width groupings are exposed as rows and height groupings as groups.
   */
  private List<List<DialogItem>> widthGroupings;
  private List<List<DialogItem>> heightGroupings;

  public void setButtons(List<DialogItem> buttons) {
    this.buttons = buttons;
  }

  /**
   * The result of Utils.append is stored back into the field, which starts out null until buttons
   * are set or added.
   */
  public void addButton(DialogItem button) {
    buttons = Utils.append(buttons,button);
  }

  public <T extends DialogItem> void addButtons(Collection<T> buttons) {
    this.buttons = Utils.appendAll(this.buttons,buttons);
  }

  @Override
  public List<DialogItem> getItems() {
    return buttons;
  }

  @Override
  public List<List<DialogItem>> getRows() {
    return widthGroupings;
  }

  public void setWidthGroupings(List<List<DialogItem>> widthGroupings) {
    this.widthGroupings = widthGroupings;
  }

  @Override
  public List<List<DialogItem>> getGroups() {
    return heightGroupings;
  }

  public void setHeightGroupings(List<List<DialogItem>> heightGroupings) {
    this.heightGroupings = heightGroupings;
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this);
  }
}
