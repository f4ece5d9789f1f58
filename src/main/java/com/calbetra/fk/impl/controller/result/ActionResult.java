package com.calbetra.fk.impl.controller.result;

import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.controller.state.Step;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.impl.controller.AbstractDefaultController;
import com.calbetra.fk.impl.controller.alert.AlertHandler;
import com.calbetra.fk.impl.controller.flow.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * The response of a controller process: a step for the view, the model updates to show, and the
 * continuations that run once the step has been answered. getNext() runs the first continuation
 * through the controller's callBack. The response that continues this one takes over the
 * continuations still left, so the responses form one chain until a continuation is refused.
 */
public class ActionResult implements ControllerResponse {

    private AbstractDefaultController controller;
    private Step action;
    private AlertView alert;
    private List<Callback> callbacks = new ArrayList<Callback>();
    private List<Item> updates;
    private boolean rejected;
    private boolean handled;
    private ControllerResponse previous;
    private Object response;
    private ControllerResponse next;
    private boolean nextBuilt;

    public ActionResult(AbstractDefaultController controller, Step action) {
        this.controller = controller;
        this.action = action;
    }

    public ActionResult(AbstractDefaultController controller, Step action, Callback callback) {
        this(controller, action);
        addCallback(callback);
    }

    /**
     * @param handled whether an accepted answer is handed on to the step's alert (see setHandled)
     */
    public ActionResult(AbstractDefaultController controller, Step action, Callback callback, boolean handled) {
        this(controller, action, callback);
        this.handled = handled;
    }

    /**
     * A response without step that accepts any answer.
     */
    public static ActionResult create(AbstractDefaultController controller) {
        return new ActionResult(controller, null);
    }

    /**
     * A response without step that accepts no answer, so no continuation runs after it.
     */
    public static ActionResult createRejected(AbstractDefaultController controller) {
        ActionResult result = new ActionResult(controller, null);
        result.rejected = true;
        return result;
    }

    /**
     * Same as create.
     */
    public static ActionResult of(AbstractDefaultController controller) {
        return create(controller);
    }

    /**
     * Same as create: the flow may go on.
     */
    public static ActionResult proceed(AbstractDefaultController controller) {
        return create(controller);
    }

    /**
     * Same as createRejected: the controller stays where it is.
     */
    public static ActionResult stay(AbstractDefaultController controller) {
        return createRejected(controller);
    }

    /**
     * Same as create: the process is complete.
     */
    public static ActionResult done(AbstractDefaultController controller) {
        return create(controller);
    }

    /**
     * Appends a continuation; null is ignored. Continuations run in the order they were added.
     */
    public void addCallback(Callback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * Same as addCallback. A continuation set on a response that already has some, such as the
     * unwrapping of view actions, runs after them.
     */
    public void setCallback(Callback callback) {
        addCallback(callback);
    }

    /**
     * The spec becomes the step of this response. A response carries one step, and the callers add
     * the spec to responses built without one.
     */
    public void addAction(ActionSpec spec) {
        this.action = spec;
    }

    /**
     * The alert is shown when the response has no other step. Null removes it.
     */
    public void setAlert(AlertView alert) {
        this.alert = alert;
    }

    /**
     * When handled, an answer that the step's alert accepts is written into the controller's
     * presentation model by handle(), through the alert's action.
     */
    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    /**
     * Adds the items that the response does not hold yet; null adds nothing.
     */
    public void addUpdates(List<Item> items) {
        if (items == null) {
            return;
        }
        if (updates == null) {
            updates = new ArrayList<Item>();
        }
        for (Item item : items) {
            if (!updates.contains(item)) {
                updates.add(item);
            }
        }
    }

    public void setUpdates(List<Item> updates) {
        this.updates = updates;
    }

    public List<Item> getUpdates() {
        return updates;
    }

    /**
     * What this response still has to get done: its step or, when it has none, its first
     * continuation. Null when nothing is pending.
     */
    public Object getPendingAction() {
        Step step = getAction();
        if (step != null) {
            return step;
        }
        return callbacks.isEmpty() ? null : callbacks.get(0);
    }

    /**
     * The response this one continues. Only such a response takes over the continuations left in
     * the previous one.
     */
    public void setPrevious(ControllerResponse previous) {
        this.previous = previous;
    }

    @Override
    public List<Item> getMessages() {
        return updates;
    }

    @Override
    public Step getAction() {
        return action != null ? action : alert;
    }

    /**
     * A rejected response accepts nothing. Otherwise an alert step that is an AlertHandler decides,
     * an ActionSpec step decides by its policy, and any other response accepts every answer.
     */
    @Override
    public boolean accepts(Object response) {
        if (rejected) {
            return false;
        }
        Step step = getAction();
        if (step instanceof AlertHandler) {
            return ((AlertHandler) step).acceptsResponse(response);
        }
        if (step instanceof ActionSpec) {
            return ((ActionSpec) step).acceptsResponse(response);
        }
        return true;
    }

    /**
     * Keeps the answer for the continuation; see setHandled for when it also reaches the alert.
     */
    @Override
    public void handle(Object message) {
        this.response = message;
        Step step = getAction();
        if (handled && step instanceof AlertHandler && accepts(message)) {
            ((AlertHandler) step).dispatchResult(controller.getPresentationTransientModel(), message);
        }
    }

    /**
     * Built once: the controller's callBack with this response, the answer given to handle() and
     * the first continuation. Null when there is no continuation.
     */
    @Override
    public ControllerResponse getNext() {
        if (!nextBuilt) {
            nextBuilt = true;
            if (!callbacks.isEmpty()) {
                next = controller.callBack(this, response, callbacks.get(0));
                if (next instanceof ActionResult && ((ActionResult) next).previous == this) {
                    ((ActionResult) next).callbacks.addAll(callbacks.subList(1, callbacks.size()));
                }
            }
        }
        return next;
    }
}
