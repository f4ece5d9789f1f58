/*
 * Declares a dialog button that also carries a data Context.
 */
package com.calbetra.fk.api.dialog;

import com.calbetra.fk.api.data.Context;

public interface DialogDataItem extends DialogButton {

    Context getContext();

}
