/*
 * Lists the kinds of dialog button, each tied to a jaxb ButtonType except IMPORT_TRANSFER, which
 * has none. visibleButtons returns a fresh array of the five kinds that do carry a type, and
 * fromButtonType looks a kind up by that type.
 */
package com.calbetra.fk.api.dialog;

import com.calbetra.dialogsview.jaxb.ButtonType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum DialogButtonType implements DialogItem {

    PROCEED(ButtonType.FORWARD),
    REVERSE(ButtonType.BACKWARD),
    OK(ButtonType.OK),
    CANCEL(ButtonType.CANCEL),
    RESTORE(ButtonType.RESTORE),
    /**
     * Because its type is null, fromButtonType can never return this constant, and visibleButtons
     * leaves it out.
     */
    IMPORT_TRANSFER(null);

    private static final Logger LOG = LoggerFactory.getLogger(DialogButtonType.class);
    
    private ButtonType buttonType;

    private DialogButtonType(ButtonType bt) {
        this.buttonType = bt;
    }

    public ButtonType getButtonType() {
        return this.buttonType;
    }

    public static DialogButtonType[] visibleButtons() {
        return new DialogButtonType[] { REVERSE, PROCEED, OK, CANCEL, RESTORE };
    }

    public static DialogButtonType fromButtonType(ButtonType bt) {
        if (bt == null) {
            return null;
        } else {
            for (DialogButtonType bti : DialogButtonType.values()) {
                if (bti.buttonType == bt) {
                    return bti;
                }
            }
        }
        // Reached only for a non-null type that no constant carries; the error is logged and null
        // returned, the same result a null input gets.
        LOG.error("unrecognized button type {}", bt);
        return null;
    }

}
