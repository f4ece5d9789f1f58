/*
 * Declares a data item identified by an entry name.
 */
package com.calbetra.fk.api.dialog;

public interface DialogEntry extends DialogDataItem {

    String getEntryName();

}
