package com.calbetra.fk.impl.controller.result;

import com.calbetra.fk.api.controller.Controller;
import com.calbetra.fk.api.controller.state.DialogResult;
import com.calbetra.fk.api.controller.state.ResultStep;
import com.calbetra.util.Utils;

/**
 * A step that hands a controller back with the way its dialog ends, for example force-closed. Its
 * {@link CallbackPolicy} decides which answers let the continuation of the response run.
 */
public class ActionSpec implements ResultStep {

    private Controller controller;
    private DialogResult result;
    private CallbackPolicy policy;
    private Boolean expectedResult;
    private Object defaultResponse;

    public ActionSpec(Controller controller, DialogResult result, CallbackPolicy policy) {
        this(controller, result, policy, null, null);
    }

    /**
     * @param expectedResult the answer that lets the continuation run under CHECK_ACTION_RESULT
     * @param defaultResponse the answer assumed when none is given, or null
     */
    public ActionSpec(Controller controller, DialogResult result, CallbackPolicy policy,
            Boolean expectedResult, Object defaultResponse) {
        this.controller = controller;
        this.result = result;
        this.policy = policy;
        this.expectedResult = expectedResult;
        this.defaultResponse = defaultResponse;
    }

    @Override
    public Controller getController() {
        return controller;
    }

    @Override
    public DialogResult getResult() {
        return result;
    }

    /**
     * Nothing is done here: whoever handles the controller ends it with the result.
     */
    @Override
    public void perform() {
        // do nothing
    }

    /**
     * Applies the policy to the answer given to the step. A null answer stands for the default
     * response.
     */
    public boolean acceptsResponse(Object response) {
        switch (policy) {
        case ALWAYS:
            return true;
        case CHECK_ACTION_RESULT:
            return Utils.isEqual(expectedResult, response == null ? defaultResponse : response);
        default:
            return false;
        }
    }
}
