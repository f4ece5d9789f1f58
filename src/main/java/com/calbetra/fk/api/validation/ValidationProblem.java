package com.calbetra.fk.api.validation;

import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.session.FormSession;

/**
 * Problems are Comparable so lists of them can be sorted. The order comes from each
 * implementation, not from this interface. Treat the order as the implementation defines it, not
 * as a severity ranking.
 */
public interface ValidationProblem extends Comparable<ValidationProblem> {

	/**
	 * Access to the subject element of the message
	 *
	 * @return the subject
	 */
	public Item getSubject();

	/**
	 * provides access to the message key to produce a message
	 *
	 * @return the message Id to be supplied when the message will be produced
	 */
	public String getMessageKey();

	/**
	 * gets a description that is used to provide a human-friendly description of the error
	 *
	 * @return a description
	 */
	public String getDescription();

	/**
	 * Access to the list of arguments to be supplied to the message rendering.
	 *
	 * @return an array holding values (like pattern arguments)
	 */
	public Object[] getArguments();

	/**
	 * Access to the element's severity
	 *
	 * @return the severity
	 */
	public MessageSeverity getSeverity();

	/**
	 * Access to the processing mode
	 *
	 * @return the mode to select when the issues will be processed
	 */
	public ValidationMode getMode();

	/**
	 * checks whether this problem applies to the given session.
	 *
	 * @param validationContext the session to check
	 * @return true if the problem applies to the session.
	 */
	public boolean appliesTo(FormSession validationContext);

}
