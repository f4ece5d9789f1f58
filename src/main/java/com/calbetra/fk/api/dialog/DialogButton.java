package com.calbetra.fk.api.dialog;

/**
 * A dialog item with label, tooltip, icon, and default and cancel flags.
 */
public interface DialogButton extends DialogItem {

    String getLabel();

    String getTooltip();

    String getIcon();

    boolean isDefault();

    boolean isCancel();

}
