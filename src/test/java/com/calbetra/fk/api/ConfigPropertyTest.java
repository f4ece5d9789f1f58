/*
 * Checks the messages with which ConfigProperty.validate refuses a value. A wrong type names the
 * class the property needs, null is refused only for a mandatory property, and the creation date
 * takes either of two types.
 */
package com.calbetra.fk.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class ConfigPropertyTest {

	@Test
	void valueOfWrongTypeIsRefusedWithItsMessage() {
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> ConfigProperty.DEBUG.validate(5));
		assertEquals("Invalid value 5 for property 'DEBUG': it must be a java.lang.Boolean", e.getMessage());
	}

	@Test
	void nullIsRefusedOnlyForMandatoryProperties() {
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> ConfigProperty.APPLICATION_NAME.validate(null));
		assertEquals("Invalid value null for property 'APPLICATION_NAME': it cannot be null", e.getMessage());
		// No exception here, because this property accepts null.
		ConfigProperty.ICTAX_DELEGATE.validate(null);
	}

	@Test
	void creationDateIsCalendarOrDate() {
		ConfigProperty.APPLICATION_CREATION_DATE.validate(Calendar.getInstance());
		ConfigProperty.APPLICATION_CREATION_DATE.validate(new Date());
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> ConfigProperty.APPLICATION_CREATION_DATE.validate("2026-01-01"));
		// With more than one allowed type, the message lists all of them in brackets instead of
		// naming one class.
		assertEquals("Invalid value 2026-01-01 for property 'APPLICATION_CREATION_DATE': it must be of one of following types "
				+ "[java.util.Calendar, java.util.Date]", e.getMessage());
	}
}
