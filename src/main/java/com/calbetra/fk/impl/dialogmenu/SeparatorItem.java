package com.calbetra.fk.impl.dialogmenu;

import com.calbetra.dialogsmenu.jaxb.SeparatorNode;
import com.calbetra.fk.api.description.Description;
import com.calbetra.fk.api.session.FormMessages;
import com.calbetra.util.ToStringHelper;

/**
 * 
 * SeparatorItem represents a separator item of the dialogs menu.
 */
public class SeparatorItem implements Description {

    /**
     * constructor for a separator, not doing anything.
     * 
     * @param separator
     *            - the parsed separator node.
     * @param msgs
     *            - form meta-model that contains the items.
     */
    public SeparatorItem(SeparatorNode separator, FormMessages msgs) {
        // nothing is kept from the separator node
    }

    /**
     * A separator keeps no state from its node or messages, so all instances print alike.
     */
    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

 }
