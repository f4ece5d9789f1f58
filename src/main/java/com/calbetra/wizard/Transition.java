package com.calbetra.wizard;

import com.calbetra.workflow.StateTransition;

/**
 * The moves between the states of a wizard.
 */
public enum Transition implements StateTransition {
	PROCEED, REVERSE, GO_TO
}
