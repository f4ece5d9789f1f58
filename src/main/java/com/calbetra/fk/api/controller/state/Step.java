package com.calbetra.fk.api.controller.state;

/**
 * Class defining a step of a {@link ControllerResponse}.
 */
public interface Step {

        /**
         * Declares no checked exception. ExecutionStep is the documented exception and throws
         * through execute() instead.
         */
        public void perform();



}
