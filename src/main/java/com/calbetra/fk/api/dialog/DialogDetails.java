/*
 * Declares a data item with a title and a map of string values.
 */
package com.calbetra.fk.api.dialog;

import java.util.Map;

public interface DialogDetails extends DialogDataItem {

    String getTitle();

    Map<String, String> getValues();

}
