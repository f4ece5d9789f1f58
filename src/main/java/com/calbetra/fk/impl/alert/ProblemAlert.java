package com.calbetra.fk.impl.alert;

import com.calbetra.fk.api.alert.AlertLevel;
import com.calbetra.fk.api.alert.message.BlockGroup;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.impl.validation.ProblemBinding;

import java.util.List;

/**
 * An implementation of an alert that handles a list of {@link ValidationProblem}s.
 * 
 */
public class ProblemAlert extends AlertBase implements AlertHolder {
    
    /** The list of problems to handle at the alert level. */
    private List<ValidationProblem> problems;
    
    /**
     * Warnings get the model bound the same way as problems.
     */
    private List<ValidationProblem> warnings;
    
    /** the model involved in the alert management */
    private FormContext model;
    
    public ProblemAlert() {
        super();
    }

    /**
     * A new alert based on a message descriptor (can be null)
     * 
     * @param messageDescriptor a full list of messages to display
     */
    public ProblemAlert(BlockGroup messageDescriptor) {
        super(messageDescriptor);
    }

    /**
     * A new alert based on a message descriptor (can be null)
     * @param type
     * @param messageDescriptor
     */
    public ProblemAlert(AlertLevel type, BlockGroup messageDescriptor) {
        super(type, messageDescriptor);
    }

    /**
     * Leverages the list of problems as a whole
     * @param problems the list of individual elements that require an alert to be raised
     */
    public void setProblems(List<ValidationProblem> problems) {
        this.problems = problems;
    }
    
    /**
     * Leverages the list of warnings as a whole
     * @param warnings the list of warnings
     */
    public void setWarnings(List<ValidationProblem> warnings) {
        this.warnings = warnings;
    }    

    /**
     * Give access to the list of problems, usually the full list to be iterated and displayed.
     * 
     * @return a list of problems
     */
    public List<ValidationProblem> getProblems() {
        return problems;
    }

    /**
     * @param model the model to set
     */
    public void setModel(FormContext model) {
        this.model = model;
    }

    @Override
    public void perform() {
        // Either list alone is enough to proceed. Only when both are null is there nothing to
        // bind.
        if (problems == null && warnings == null) {
            getLogger().warn("The alert does not contain validation problems even though it is a {}. Maybe you forgot to set them up with setProblems?", ProblemAlert.class.getName());
            return;
        }
        
        // Binding needs a model. Without one, no problem or warning is bound.
        if (model == null) {
            getLogger().warn("The alert contains validation problems but no transient model. Maybe you forgot to set it up with setModel?");
            return;
        }
        
        // Problems are bound before warnings. A problem held in both lists is bound twice.
        bindModel(getProblems());
        
        // warnings
        bindModel(getWarnings());
        
    }

    /**
     * A null list is a no-op. Only ProblemBinding entries receive the model, and other problems
     * are left untouched.
     */
    private void bindModel(List<ValidationProblem> problems) {
        if (problems == null) {
            return;
        }
        // Null entries fail the instanceof test and are skipped.
        for (ValidationProblem problem: problems) {
           if (problem instanceof ProblemBinding) {
                ProblemBinding binder = (ProblemBinding) problem;
                binder.bindModel(model);               
            }     
        }
    }

    /**
     * @return the warnings
     */
    public List<ValidationProblem> getWarnings() {
        return warnings;
    }
}
