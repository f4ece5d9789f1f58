package com.calbetra.fk.impl.dialogmenu;

import com.calbetra.dialogsmenu.jaxb.DialogsMenuNode;
import com.calbetra.fk.api.description.Describable;
import com.calbetra.fk.api.description.DescriptionList;
import com.calbetra.fk.api.session.FormMessages;
import com.calbetra.util.ToStringHelper;

import java.util.Collections;
import java.util.List;

/**
 * DialogsMenu implements a collection of Describables arranged in a hierarchy
 * as described by the parsed dialogs menu.
 */
public class DialogsMenu implements DescriptionList {

    private DialogsMenuNode node;
    private List<Describable> entries;

    /**
     * new DialogsMenu with the given node.
     * 
     * @param rootNode -
     *            the root node of the parsed dialogs menu.
     */
    public DialogsMenu(DialogsMenuNode rootNode, FormMessages metaModel) {
        this.node = rootNode;
        // The entries are converted once, here. The root node is kept, but later changes to its
        // entry list do not show up in this menu.
        this.entries = DialogMenuConverter.toMenuItems(this.node.getEntries(),
                metaModel);
    }

    /**
     * @return the entries of this menu.
     */
    @Override
    public List<Describable> getDescriptions() {
        // Read-only view over the converted list; callers cannot add or remove entries.
        return Collections.unmodifiableList(this.entries);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

}
