/*
 * Turns a model MessageBox into an interactive response. The parent class collects the box's
 * messages, and the constructor maps the box's type to a MessageType and its buttons to a
 * ChoiceOutcome. Setters let callers override either mapping afterwards.
 */
package com.calbetra.fk.impl.action;

import com.calbetra.fk.api.action.InteractiveResponse;
import com.calbetra.message.model.MessageBox;

public class MessageAction extends MessageCollection implements InteractiveResponse {
    private ChoiceOutcome actionType;
    private MessageType messageType;
    
    public MessageAction(MessageBox message) {
        super(message);
        
        // Any type other than the four listed maps to AM_NONE.
        switch(message.getType()) {
        case INFO:
            messageType = MessageType.AM_INFO;
            break;
        case WARNING:
            messageType = MessageType.AM_WARNING;
            break;
        case QUESTION:
            messageType = MessageType.AM_QUESTION;
            break;
        case ERROR:
            messageType = MessageType.AM_ERROR;
            break;
        default:
            messageType = MessageType.AM_NONE;
            break;
        }

        // Both two-button sets, OK_CANCEL and YES_NO, become AC_CHOICE. This switch has no default
        // branch, so a button value not listed here leaves actionType null.
        switch (message.getButtons()) {
        case NONE:
            actionType = ChoiceOutcome.AC_NONE;
            break;
        case OK:
            actionType = ChoiceOutcome.AC_CONTINUE;
            break;
        case CANCEL:
            actionType = ChoiceOutcome.AC_CANCEL;
            break;
        case OK_CANCEL:
        case YES_NO:
            actionType = ChoiceOutcome.AC_CHOICE;
            break;
        }
        
    }
      
    @Override
    public InteractiveResponse.ChoiceOutcome getChoice() {
        return actionType;
    }

    public void setActionType(InteractiveResponse.ChoiceOutcome actionType) {
        this.actionType = actionType;
    }
    
    @Override
    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }
}
