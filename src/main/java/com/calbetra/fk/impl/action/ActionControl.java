/*
 * Carries the reply to an executed action: an optional message to show, the list of changed items,
 * and a close outcome telling the caller how to proceed. ActionResult.create fills it in through
 * the setters, and callers read it back through the ActionResponse getters.
 */
package com.calbetra.fk.impl.action;

import com.calbetra.fk.api.action.ActionResponse;
import com.calbetra.fk.api.action.InteractiveResponse;
import com.calbetra.fk.api.data.Item;
import com.calbetra.model.action.ModelActionResponse;

import java.util.List;

public class ActionControl implements ActionResponse {
    private MessageAction message;
    private List<Item> dataList;
    private ActionOutcome closeAction;

    @Override
    public InteractiveResponse getNext() {
        return message;
    }

    public void setMessage(MessageAction message) {
        this.message = message;
    }

    @Override
    public List<Item> getItems() {
        return dataList;
    }

    public void setDataList(List<Item> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ActionOutcome getOutcome() {
        return closeAction;
    }

    public void setCloseAction(ActionOutcome closeAction) {
        this.closeAction = closeAction;
    }
    
    /**
     * Translates the model layer's outcome into this layer's ActionOutcome. FORCE_CLOSE, OK,
     * PROCEED and CANCELED map to their AC_ counterparts, and any other value falls to AC_NONE.
     */
    public void setCloseAction(ModelActionResponse.Outcome outcome) {
        switch (outcome) {
        case FORCE_CLOSE:
            this.closeAction = ActionOutcome.AC_FORCE_CLOSE;
            break;
        case OK:
            this.closeAction = ActionOutcome.AC_OK;
            break;
        case PROCEED:
            this.closeAction = ActionOutcome.AC_PROCEED;
            break;
        case CANCELED:
            this.closeAction = ActionOutcome.AC_CANCELED;
            break;
        default:
            this.closeAction = ActionOutcome.AC_NONE;
            break;
        }
    }
}
