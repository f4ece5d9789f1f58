/*
 * Pairs a message style with its text, serving both as a styled block and as a message source
 * whose TextStyle comes from the style.
 */
package com.calbetra.fk.impl.message;

import com.calbetra.fk.api.alert.message.MessageStyle;
import com.calbetra.fk.api.alert.message.StyledBlock;
import com.calbetra.message.TextStyle;
import com.calbetra.message.source.MessageSource;

public class TypedMessage implements StyledBlock, MessageSource {
    private MessageStyle type;
    private String m_text;

    public TypedMessage(MessageStyle type, String msg) {
        this.type = type;
        m_text = msg;
    }

    @Override
    public MessageStyle getStyle() {
        return type;
    }

    @Override
    public String getText() {
        return m_text;
    }

    /**
     * Delegates to the style, so a null style given to the constructor makes this throw
     * NullPointerException.
     */
    public TextStyle toMessage() {
        return type.getMessage();
    }

    @Override
    public String toString() {
        return String.format("%s[type=%s, text=%s]", getClass().getName(), getStyle(), getText());
    }

    
}
