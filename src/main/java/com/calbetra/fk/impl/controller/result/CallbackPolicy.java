package com.calbetra.fk.impl.controller.result;

/**
 * Says when the continuation of a response whose step is an {@link ActionSpec} may run.
 */
public enum CallbackPolicy {
    /** The continuation runs whatever the answer. */
    ALWAYS,
    /** The continuation never runs. */
    NEVER,
    /** The continuation runs when the answer is the result the spec expects. */
    CHECK_ACTION_RESULT
}
