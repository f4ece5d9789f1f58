package com.calbetra.fk.api.controller.state;

/**
 * Indicates if the DialogController has been returned to or created in order
 * to process a response.
 */
public enum StartMode {
    /**
     * START means created to process a response, RESUME means returned to.
     */
    START, RESUME
}
