package com.calbetra.fk.api.validation;

import com.calbetra.fk.api.data.Item;

import java.util.List;

/**
 * This service is the entrance point for validating the given input.
 *
 */
public interface ValidationService {

	/**
	 * Validates the given input.
	 * @param input The input to validate
	 * @return A report with the result of the validation
	 */
	public ValidationReport validate(List<Item> input);

	/**
	 * Validates the given input.
	 * @param input The input to validate
	 * @param minSeverity The lowest severity level of messages that will be reported in the output.
	 * @return A report with the result of the validation
	 */
	public ValidationReport validate(List<Item> input, MessageSeverity minSeverity);
	
	/**
	 * Validates the given input.
	 * @param input The input to validate
	 * @param minSeverity The lowest severity level of messages that will be reported in the output.
	 * @param autoMode true to report only the problems of the standard category.
	 * @return A report with the result of the validation
	 */
    public ValidationReport validate(List<Item> input, MessageSeverity minSeverity, boolean autoMode);
	
	/**
	 * Counts the problems of the given severity.
	 * @param messageSeverity the severity to count
	 * @param l the problems
	 * @return the number of problems found
	 */
	public int countProblems(MessageSeverity messageSeverity, List<ValidationProblem> l);

}
