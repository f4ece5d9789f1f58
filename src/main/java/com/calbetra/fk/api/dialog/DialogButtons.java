/*
 * Declares the dialog's items as a flat list, as rows and as groups.
 */
package com.calbetra.fk.api.dialog;

import java.util.List;

public interface DialogButtons {

    List<DialogItem> getItems();

    List<List<DialogItem>> getRows();

    List<List<DialogItem>> getGroups();

}
