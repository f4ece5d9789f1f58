/*
 * Collects styled messages in two lists, main entries and extra details, each created lazily on
 * its first add. Both getters return the live lists, or null while nothing has been added to that
 * list.
 */
package com.calbetra.fk.impl.message;

import com.calbetra.fk.api.alert.message.BlockGroup;
import com.calbetra.fk.api.alert.message.MessageStyle;
import com.calbetra.fk.api.alert.message.StyledBlock;
import com.calbetra.util.ToStringHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageList implements BlockGroup {

    private List<StyledBlock> entities;
    private List<StyledBlock> details;

    public MessageList() {
        
    }
    /**
     * Starts with a single main entry of the given style and text.
     */
    public MessageList(MessageStyle type, String msg) {
        addEntity(type, msg);
    }

    public void addEntity(MessageStyle type, String msg) {
        if (entities == null) {
            entities = new ArrayList<StyledBlock>();
        }
        entities.add(new TypedMessage(type, msg));
    }

    /**
     * Details come either from here or from a list handed over by setDetails.
     */
    public void addDetail(MessageStyle type, String msg) {
        if (details == null) {
            details = new ArrayList<StyledBlock>();
        }
        details.add(new TypedMessage(type, msg));
    }
    
    @Override
    public List<StyledBlock> getMain() {
        return entities;
    }
    @Override
    public String toString() {
        
        return ToStringHelper.describe(this, new Object[]{"entities", entities, "details", getExtra()});
    }
    @Override
    public List<StyledBlock> getExtra() {
        return details;
    }
    /**
     * Stores the given list itself, so later addDetail calls append to the caller's list; passing
     * null resets details, and the next addDetail then creates a fresh list.
     */
    public void setDetails(List<StyledBlock> lst) {
        details = lst;
    }
}
