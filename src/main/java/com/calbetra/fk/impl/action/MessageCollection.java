/*
 * Gathers messages as MessageEntry items and exposes them as the actions of an ActionProvider. The
 * items come either from a model MessageList or from a single styled message.
 */
package com.calbetra.fk.impl.action;

import com.calbetra.fk.api.action.ActionItem;
import com.calbetra.fk.api.action.ActionProvider;
import com.calbetra.fk.api.alert.message.MessageStyle;
import com.calbetra.message.model.Message;
import com.calbetra.message.model.MessageList;
import com.calbetra.util.ToStringHelper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MessageCollection implements ActionProvider {
    /**
     * Created on the first add, so getActions returns null for a collection that never received a
     * message.
     */
    private List<ActionItem> entities;
    
    public MessageCollection() {        
    }
    
    public MessageCollection(MessageList messages) {
        if (messages != null && messages.getMessages() != null) {
            // Null lists add nothing.
            for (Message message : messages.getMessages()) {
                // Each model message's type is turned into a MessageStyle, while its text and
                // arguments pass through unchanged.
                add(MessageStyle.fromMessage(message.getType()), message.getText(), message.getArgs());
            }
        }
    }
    
    public MessageCollection(MessageStyle type, String text, Object...args) {
        add(type, text, args);
    }
    
    public void add(MessageStyle type, String text, Object...args) {
        if (entities == null) {
            entities = new LinkedList<>();
        }

        entities.add(new MessageEntry(type, text, args));
    }
    
    @Override
    public List<ActionItem> getActions() {
        return entities;
    }
    
    @Override
    public String toString() {
        // Prints the entries as an array string, or null when nothing was added.
        return ToStringHelper.describe(this, "messageEntities", entities == null ? null : Arrays.toString(entities.toArray()));
    }
}
