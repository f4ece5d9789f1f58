/*
 * Turns parsed dialogs-menu entries into menu item objects. Each entry's node type picks a dialog,
 * submenu or separator item. Submenu items call back into the list conversion for their own
 * entries, so one call on a root list builds the whole menu tree by recursion.
 */
package com.calbetra.fk.impl.dialogmenu;

import com.calbetra.dialogsmenu.MenuEntry;
import com.calbetra.dialogsmenu.jaxb.DialogNode;
import com.calbetra.dialogsmenu.jaxb.SeparatorNode;
import com.calbetra.dialogsmenu.jaxb.SubmenuNode;
import com.calbetra.fk.api.description.Describable;
import com.calbetra.fk.api.session.FormMessages;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DialogMenuConverter does basic conversion from jaxb classes in the
 * com.calbetra.dialogsmenu.jaxb package into model impl menu item classes.
 */
public class DialogMenuConverter {
    private static final Logger log = LoggerFactory
            .getLogger(DialogMenuConverter.class);

    private DialogMenuConverter() {
        // prevent instantiating instance of this class
    }

    /**
     * Keeps the input order and drops any entry that toMenuItem answers null for, so the result
     * can be shorter than the input; an empty input gives an empty list.
     */
    public static List<Describable> toMenuItems(List<MenuEntry> jaxbEntries,
            FormMessages msgs) {
        List<Describable> result = new ArrayList<Describable>();
        for (MenuEntry jaxb : jaxbEntries) {
            Describable item = toMenuItem(jaxb, msgs);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    public static Describable toMenuItem(MenuEntry jaxb, FormMessages msgs) {

        if (jaxb instanceof DialogNode) {
            return new DialogItem((DialogNode) jaxb, msgs);
        } else if (jaxb instanceof SubmenuNode) {
            return new SubmenuItem((SubmenuNode) jaxb, msgs);
        } else if (jaxb instanceof SeparatorNode) {
            return new SeparatorItem((SeparatorNode) jaxb, msgs);
        } else {
            // An unknown node type is logged and yields null instead of throwing, so the rest of
            // the menu is still built.
            log
                    .error("unrecognized entry type in dialogs menu: {}", jaxb
                            .getClass().getName());
        }
        return null;

    }

}
