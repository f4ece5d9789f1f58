package com.calbetra.fk.impl.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class FormatRulesTest {

	@Test
	void xmlCharsetFilterAcceptsXmlCharactersThatTheCharsetEncodes() {
		XmlCharsetFilter filter = new XmlCharsetFilter("cp1252");
		assertTrue(filter.isValidString("Grüezi 100 €"));
		assertFalse(filter.isValidChar('\u0001'));
		assertFalse(filter.isValidChar('\uFFFE'));
		assertFalse(filter.isValidString("Łódź"));
		assertTrue(filter.isValidString(null));
	}

	@Test
	void dateMaskInsertsTheLocaleSeparator() {
		DateMask mask = new DateMask(null, Locale.GERMAN);
		assertEquals("12.", mask.format("1", "2", 1, 0));
		assertEquals("5.", mask.format("", "5", 0, 0));
		assertEquals("3.5.", mask.format("3", "5", 1, 0));
		assertEquals("3.5.6", mask.format("", "356", 0, 0));
		assertEquals("12.3.", mask.format("12.", "3", 3, 0));
		assertEquals("12.10.2026", mask.format("12.10.202", "6", 9, 0));
	}

	@Test
	void dateMaskRefusesLettersAndAFifthYearDigit() {
		DateMask mask = new DateMask(null, Locale.GERMAN);
		assertNull(mask.format("12.", "a", 3, 0));
		assertNull(mask.format("12.10.2026", "1", 10, 0));
		assertNull(mask.format("", "01132026", 0, 0));
		assertNull(mask.format("", ".", 0, 0));
	}

	@Test
	void decimalFormatterKeepsDigitsAndSeparatorsAndDropsSpaces() {
		DecimalFormatter mask = new DecimalFormatter(null, Locale.US);
		assertEquals("1234.5", mask.format("12", "34.5", 2, 0));
		assertEquals("1000", mask.format("", "1 000", 0, 0));
		assertNull(mask.format("", "1+2", 0, 0));
	}

	@Test
	void expressionMaskAlsoAcceptsArithmetic() {
		ExpressionMask mask = new ExpressionMask(null, Locale.US);
		assertEquals("(1+2)*3/4-5", mask.format("", "(1+2)*3/4-5", 0, 0));
		assertNull(mask.format("", "1x", 0, 0));
	}
}
