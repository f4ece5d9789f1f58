package com.calbetra.fk.api.controller.state;

import com.calbetra.fk.api.action.ActionRef;
import com.calbetra.fk.api.action.ExecutionException;
import com.calbetra.fk.api.action.ActionResponse.ActionOutcome;
import com.calbetra.fk.api.alert.AlertView;
import com.calbetra.fk.api.alert.message.BlockGroup;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.session.FormContext;

import java.util.List;

/**
 * Execution Step containing a list of items.
 *
 * Important exception from usual contract: This Step can throw
 * {@link ExecutionException}.
 *
 */
public interface ExecutionStep extends Step {

    /**
     * All alert items of this step. getCurrentItem() returns a single one.
     */
    public List<AlertView> getItems();
    /**
     * Perform the required execution.
     *
     * @return Result of the action or null.
     */
    public ActionRef execute () throws ExecutionException,InvalidContextException ;

    /**
     * The button type of this Step.
     *
     * @return Processor type and text associated
     */
    public BlockGroup getButtonType();

    /**
     * The processor to be used for this execution step.
     * @return Processor of this execution step.
     */
    public ActionOutcome getHandler();

    /**
     * The action reference for a failed execution, apart from what execute() returns.
     */
    public ActionRef getFailureResult();

    /**
     * The alert item for the current state of the step.
     */
    public AlertView getCurrentItem();
    /**
     * Handle the failure of the execution.
     *
     * @param e Exception to handle.
     * @return
     */
    public AlertView handleFailure (ExecutionException e);

    /**
     * Returns the current window title.
     * @return
     */
    public String getTitle();

    /**
     * The message body of the window
     * @return
     */
    public String getMessage();


    /**
     * If this step can be cancelled
     * @return True if can close or cancel
     */
    public boolean isCancellable();


    /**
     * The transient model shown while this step runs. Compare
     * Controller#getPresentationTransientModel.
     */
    public FormContext getPresentationModel();


}
