/*
 * Extends ActionProvider with the kind of message to show the user and the outcome of the user's
 * choice, both taken from the nested enums.
 */
package com.calbetra.fk.api.action;

/**
 * The user interactive part of the response.
 *
 */
public interface InteractiveResponse extends ActionProvider {

	public static enum MessageType {
		AM_NONE, AM_INFO, AM_QUESTION, AM_WARNING, AM_ERROR
	};

	public static enum ChoiceOutcome {
		AC_NONE, AC_CONTINUE, AC_CANCEL, AC_CHOICE
	};

	MessageType getMessageType();

	ChoiceOutcome getChoice();
}
