/*
 * Declares checks that accept or reject a whole string or a single character.
 */
package com.calbetra.fk.api.filter;

public interface CharacterValidator {

	boolean isValidString(String source);
	
	boolean isValidChar(char ch);
	
}
