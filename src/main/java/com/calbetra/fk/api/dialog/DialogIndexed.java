/*
 * Declares a dialog item with a boxed Integer index.
 */
package com.calbetra.fk.api.dialog;

public interface DialogIndexed extends DialogItem {

    Integer getIndex();

}
