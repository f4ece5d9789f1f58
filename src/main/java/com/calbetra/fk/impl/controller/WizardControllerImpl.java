/*
 * Drives a wizard through resume, go-to, start-at and cancel for a controller, using one Wizard
 * object held in a field and cast to WizardService or WizardController as each step needs. Each
 * flow runs in parts. A part asks the wizard for a WizardResponse and hands it to
 * processWizardResponse with a callback from buildCallbackNext, returning that response when it is
 * non-null; only when it is null does the next "Pt2" method run directly. When a step yields an
 * action instead, its callback is set so the flow can continue after the action. setWizard must
 * come before any flow, and dispose clears the field.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.core.PropertyAccess;
import com.calbetra.fk.api.controller.ResumableWizardController;
import com.calbetra.fk.api.controller.state.ControllerResponse;
import com.calbetra.fk.api.controller.state.DialogResult;
import com.calbetra.fk.api.controller.state.ExecutionStep;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.api.wizard.WizardItem;
import com.calbetra.fk.impl.controller.result.CallbackPolicy;
import com.calbetra.fk.impl.controller.result.ActionResult;
import com.calbetra.fk.impl.controller.result.ActionSpec;
import com.calbetra.fk.impl.wizard.WizardController;
import com.calbetra.fk.impl.wizard.WizardResponse;
import com.calbetra.fk.impl.wizard.WizardService;
import com.calbetra.wizard.Transition;

import java.util.List;

public class WizardControllerImpl
    extends AbstractWizardControllerImpl
    implements ResumableWizardController
{
    /**
     * Set by setWizard and cleared by dispose. The resume, go-to and start-at flows call methods
     * on it without a null check; doProcessCancel is the only method here that tests for null.
     */
    private Wizard wizard;
    

    
    @Override
    public ControllerResponse processResume()
    {
        // resume updates the main transient model. A null result from processWizardResponse means
        // nothing is pending, so the current state is entered.
        WizardResponse resp = getDefaultWizard()
                                .resume(getMainTransientModel(), getLocale());
        
        ControllerResponse response =
            processWizardResponse(resp, buildCallbackNext());
        
        return (response != null) ? response : processResumePt2();
    }

    /**
     * The protected continuation after resume; here it only enters the current state.
     */
    protected ControllerResponse processResumePt2()
    {
        return processEnterState();
    }
    
    
    
    @Override
    public ControllerResponse processGoToState(WizardItem state)
            throws InvalidWizardTransitionException
    {
        // isComplete answers whether the wizard goes to states at all. One that does not is
        // refused here, as its goToState throws before it moves; the go-to itself is made by
        // processGoToStatePt2.
        if (!getWizard().isComplete())
        {
            getDefaultWizard().goToState(getMainTransientModel(), state, getLocale());
        }
        
        // With the visited-state setting on and a non-required target, the flow stops here with a
        // done result. No leave-state step runs and processGoToStatePt2 is not called.
        if (isGoToAllowed(state))
        {
            return ActionResult.done(this);
        }
        
        // Leaving the current state comes first. Its messages are kept in msgs so they are added
        // to whatever the go-to step returns; a null response leaves msgs null.
        ControllerResponse response = this.processLeaveState(Transition.GO_TO);
        
        List msgs = null;
        
        if (response != null)
        {
            msgs = response.getMessages();
            
            this.propagateUpdates(msgs);
            
            // A response carrying an action is returned with a callback bound to the target state,
            // so the go-to can go on once the action ends. The cast assumes every response with an
            // action is an ActionResult.
            if (response.getAction() != null)
            {
                ActionResult r = (ActionResult) response;
                
                r.setCallback(buildCallbackNext(state));
                
                return response;
            }
            
            // A response that does not accept null stops the go-to and is returned as is; one that
            // does lets the flow continue to the move.
            if (!response.accepts(null))
            {
                return response;
            }
        }
        
        return appendUpdates(processGoToStatePt2(state), msgs);
    }
    
    
    @Override
    public ControllerResponse processStartAtState(WizardItem state) throws InvalidWizardTransitionException
    {
        // Same pre-check and visited-state shortcut as processGoToState, but with no leave-state
        // step. The wizard is started on the main transient model and then moved straight to the
        // target.
        if (!getWizard().isComplete())
        {
            getDefaultWizard().goToState(getMainTransientModel(), state, getLocale());
        }
        
        if (isGoToAllowed(state))
        {
            return ActionResult.done(this);
        }
        
        this.getAbstractWizard().start(getMainTransientModel(), getLocale());
        
        return processGoToStatePt2(state);
    }
    
    /**
     * True when the "wizard.goto.visitedState.allowed" setting is "yes"
     * and the given state is not required.
     */
    private boolean isGoToAllowed(WizardItem state) {
        // A missing setting gives null, and "yes".equalsIgnoreCase(null) is false, so go-to is
        // then not allowed. The match ignores case, so "YES" also counts.
        if ("yes".equalsIgnoreCase
        		(
	                PropertyAccess.from(getMainTransientModel().getRawValue())
		                .getProperty("wizard.goto.visitedState.allowed")
        		)
	     ) {
        	
        	if (!state.isRequired()) {
        		return true;
        	}
        }
        return false;
    }

    
    protected ControllerResponse processGoToStatePt2(WizardItem state)
            throws InvalidWizardTransitionException
    {
        // Makes the move itself through WizardService. A non-null processed response is returned
        // with a plain next callback; otherwise processGoToStatePt2Pt2 enters the new state.
        WizardResponse resp = getDefaultWizard().goToState(
                                        getMainTransientModel(),
                                        state,
                                        getLocale());
        
        ControllerResponse response = 
            processWizardResponse(resp, buildCallbackNext());
        
        return (response != null) ? response : processGoToStatePt2Pt2();
    }
    
    protected ControllerResponse processGoToStatePt2Pt2()
    {
        return processEnterState();
    }
    
    
    
    @Override
    public ControllerResponse processCancel()
    {
        return doProcessCancel();    
    }
    
    
    protected ControllerResponse doProcessCancel()
    {
        // Without a wizard the cancel only restores data and reports done, skipping pre-cancel
        // handling and cleanup.
        if (this.getAbstractWizard() == null)
        {
            getLogger().error("#doProcessCancel: {}", WIZARD_NOT_SET_MESSAGE);
            this.restoreData(false);
            return ActionResult.done(this);
        }
        
        // A pre-cancel handler runs before anything is cancelled. It is wrapped as an action whose
        // callback carries true, and the method returns at once.
        ExecutionStep preCancelHandler = this.getPreCancelActionHandler();
        
        if (preCancelHandler != null)
        {
            ControllerResponse preCancelResponse =
                new ActionResult(this, preCancelHandler);
            
            if (preCancelResponse != null)
            {
                ((ActionResult) preCancelResponse).setCallback(buildCallbackNext(true));
                
                return preCancelResponse;
            }
        }
        
        // Order matters: the pre-restore hook runs, then the wizard's cancel, then
        // restoreData(false), so data is restored after the wizard has produced its response.
        this.processPreRestoreCancel();
        
        WizardResponse resp = this.getAbstractWizard().cancel(getMainTransientModel(),
                                                              this.getLocale());
        
        this.restoreData(false);
        if (resp.getStateId() != null) {
            // the cancel names a specific state to restore
        
	        this.cleanup();
	        // When restoreState returns true, the flow re-enters the current state and ends as a
	        // partial cancel (doProcessCancelPt2 with false). The enter response is handled the
	        // same way processGoToState handles its leave response.
	        boolean isRestored = ((WizardService)this.getWizard()).restoreState(this.getMainTransientModel(), resp.getStateId());
	        if (isRestored) {
		        // do the entering state after the cancel
		        ControllerResponse enterResponse = processEnterState();
				List msgs = null;
				if (enterResponse != null)
				{
					msgs = enterResponse.getMessages();
					
					this.propagateUpdates(msgs);
					
					if (enterResponse.getAction() != null)
					{
						ActionResult r = (ActionResult) enterResponse;
						r.setCallback(buildCallbackNext(false));
		                
						return enterResponse;
					}
					
					if (!enterResponse.accepts(null))
					{
						return enterResponse;
					}
				}
		        
		        return appendUpdates(doProcessCancelPt2(false), msgs);
	        }
        }
        // Reached when the response names no state or restoreState returns false. This is the full
        // cancel path, with true passed both to its callback and to doProcessCancelPt2.
        ControllerResponse wizardResponse = processWizardResponse(resp, buildCallbackNext(true));
        
        return (wizardResponse != null) ? wizardResponse : doProcessCancelPt2(true);
    }
    
    protected ControllerResponse doProcessCancelPt2(boolean fullCancel)
    {
        // Full cancel runs the post-restore hook, context deletion and finalizeAdapter in that
        // order. An adapter response is returned with a full-cancel callback; otherwise
        // super.processCancelPt2 finishes it via doProcessCancelPt2Pt2.
        if (fullCancel)
        {
            this.processPostRestoreCancel();
            this.doDeleteContext();
            
            ControllerResponse response = finalizeAdapter();
            
            if (response != null)
            {
                ActionResult r = (ActionResult) response;
                
                r.setCallback(buildCallbackNext(true));
                
                return response;
            }
            
            return doProcessCancelPt2Pt2(true);
        }
        
        // Partial cancel does no further cleanup. The result is a leave-and-enter-state action
        // whose callback carries false.
        ActionResult leaveAndEnterResponse =
            new ActionResult(this, 
                new ActionSpec(this, DialogResult.LEAVE_AND_ENTER_STATE,
                               CallbackPolicy.CHECK_ACTION_RESULT, Boolean.TRUE, null));
        
        leaveAndEnterResponse.setCallback(buildCallbackNext(false));
        
        return leaveAndEnterResponse;
    }
    
    protected ControllerResponse doProcessCancelPt2Pt2(boolean fullCancel)
    {
        if (fullCancel)
        {
            return super.processCancelPt2();
        }
        
        return ActionResult.done(this);
    }
    
    
    
    @Override
    public void setWizard(Wizard wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public Wizard getWizard()
    {
        return this.wizard;
    }
    
    
    protected WizardService getDefaultWizard()
    {
        // Casts the same field that getAbstractWizard casts. The wizard set must therefore be both
        // a WizardService and a WizardController for every flow here to run; any other type raises
        // ClassCastException on first use.
        return ((WizardService) this.wizard);
    }
    
    @Override
    protected WizardController getAbstractWizard()
    {
        return ((WizardController) this.getWizard());
    }
    
    
    @Override
    public void dispose()
    {
      // The field is cleared before the parent's dispose runs.
      this.wizard = null;
      super.dispose();
    }

}
