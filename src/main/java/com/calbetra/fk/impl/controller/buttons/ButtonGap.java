/*
 * Layout spacer that carries a gap width and reports it as its index.
 */
package com.calbetra.fk.impl.controller.buttons;

import com.calbetra.fk.api.dialog.DialogIndexed;

public class ButtonGap implements DialogIndexed {

  private Integer width;

  public ButtonGap(Integer width) {
    this.width = width;
  }

  @Override
  public Integer getIndex() {
    return width;
  }
}
