package com.calbetra.fk.impl.dialogmenu;

import com.calbetra.dialogsmenu.jaxb.DialogNode;
import com.calbetra.fk.api.description.LocalizedDescription;
import com.calbetra.fk.api.session.FormMessages;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.util.ToStringHelper;
import com.calbetra.logging.Loggable;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * 
 * DialogItem implements a dialog entry of the dialogs menu.
 */
public class DialogItem implements LocalizedDescription, Loggable {

    private String dialogId;
    private String textKey;
    private FormMessages metaModel;

    /**
     * creates a new DialogItem backed by the JAXB metaModel object.
     * 
     * @param jaxb
     *            - the parsed dialog node
     * @param model
     *            - The form meta-model contains all the resources.
     */
    public DialogItem(DialogNode jaxb, FormMessages model) {
        this.dialogId = jaxb.getDialogId();
        this.textKey = jaxb.getTextKey();
        this.metaModel = model;

    }

    @Override
    public String getPlainText() {
        // The plain text is the raw dialog id and is never localized.
        return this.dialogId;
    }

    /**
     * get the text in the proper locale.<br/>
     * If no textKey is set or there is no text for it, the formatted text
     * for the dialogId is used.
     * @return the appropriate text for the given locale.
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public String getLocalizedText(Locale locale) {
        // Lookup order is the text for textKey, then the formatted text for dialogId, then
        // "!dialogId!". The tolerant lookups answer null for a missing text, which falls through.
        String result = null;

        if (textKey != null) {
            try {
                result = metaModel.formatMessageIf(true, locale, textKey);

            } catch (MissingResourceException e) {
                getLogger().error("#getText: error for locale:{}", locale, e);
            }
        }
        /*
		 * If textKey is null or there is no text for this textKey try read
		 * default text in definition for this dialogId
		 */

        if (result == null) {
            try {
                // The session and its root are the formatting context for the dialog's default
                // text.
                FormSession session = metaModel.getSession();
                // A dialog without a title text gets the marker below.
                if (metaModel.formatMessageIf(true, locale, "dialog." + dialogId + ".title") == null) {
                    throw new MissingResourceException("no title", "dialog", dialogId);
                }
                result = metaModel.buildMessage(locale, dialogId, session,
                        session.getRoot());
            } catch (MissingResourceException e) {
                getLogger().error("#getText: error for locale:{}", locale, e);
                // This marker keeps the menu usable when neither text exists; dialog id "abc"
                // shows as "!abc!".
                result = "!" + dialogId + "!";
            }
        }
        return result;

    }

    /**
     * @return the textKey
     */
    @SuppressWarnings("unused")
    public String getTextKey() {
        return this.textKey;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, "dialogId", this.dialogId, "textKey", this.textKey);
    }

}
