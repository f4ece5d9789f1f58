/*
 * Holds one submenu of the dialogs menu: its text key, its child items and the messages used to
 * look up its label. The children are converted once, in the constructor, and that may create
 * further nested submenus. So the whole subtree exists once the outer item is built.
 */
package com.calbetra.fk.impl.dialogmenu;

import com.calbetra.dialogsmenu.jaxb.SubmenuNode;
import com.calbetra.fk.api.description.CompositeDescription;
import com.calbetra.fk.api.description.Describable;
import com.calbetra.fk.api.session.FormMessages;
import com.calbetra.util.ToStringHelper;
import com.calbetra.logging.Loggable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * SubmenuItem implements a submenu inside the dialog menu.
 */
public class SubmenuItem implements CompositeDescription, Loggable {

    private String textKey;
    private List<Describable> entries;
    private FormMessages metaModel;

    /**
     * create a new SubmenuItem from the jaxb.
     * 
     * @param jaxb
     *            - the parsed submenu node.
     * @param model
     *            - the meta-model used to look up the texts.
     */
    public SubmenuItem(SubmenuNode jaxb, FormMessages model) {
        this.textKey = jaxb.getTextKey();

        // Conversion recurses into nested submenus; entries of an unknown type are already left
        // out by the converter.
        this.entries = DialogMenuConverter
                .toMenuItems(jaxb.getEntries(), model);
        this.metaModel = model;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public String getLocalizedText(Locale locale) {
        try {
            // A missing text raises MissingResourceException and is replaced by the key between
            // exclamation marks, e.g. key "menu.tools" shows as "!menu.tools!".
            return metaModel.getMessage(locale, textKey);
        } catch (MissingResourceException e) {
            getLogger()
                    .error(
                            "no text was found for submenu with text key '{}' in meta-model {}",
                            textKey, metaModel.getName(), e);
            return "!" + textKey + "!";
        }

    }

    @Override
    public List<Describable> getChildren() {
        // Callers get a read-only view of the list built in the constructor, so they cannot add or
        // remove children.
        return Collections.unmodifiableList(this.entries);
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
        return ToStringHelper.describe(this, "textKey", this.textKey);
    }

}
