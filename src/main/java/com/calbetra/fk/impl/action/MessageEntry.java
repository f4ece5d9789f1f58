/*
 * Holds one message with a style, a text and format arguments, exposed as an ActionItem. The text
 * is the label, the arguments are the parameters and the style is the target.
 */
package com.calbetra.fk.impl.action;

import com.calbetra.fk.api.action.ActionItem;
import com.calbetra.fk.api.alert.message.MessageStyle;

public class MessageEntry implements ActionItem {
    private MessageStyle type;
    private String text;
    private Object[] args;
    
    /**
     * The varargs array is kept as passed, so a call with no arguments stores an empty array.
     */
    public MessageEntry(MessageStyle type, String text, Object...args) {
        this.type = type;
        this.text = text;
        this.args = args;
    }
    
    @Override
    public String getLabel() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    @Override
    public Object[] getParameters() {
        return args;
    }
    
    public void setArgs(Object[] args) {
        this.args = args;
    }

    @Override
    public MessageStyle getTarget() {
        return type;
    }

    public void setType(MessageStyle type) {
        this.type = type;
    }
}
