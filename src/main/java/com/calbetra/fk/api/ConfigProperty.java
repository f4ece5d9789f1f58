package com.calbetra.fk.api;

import com.calbetra.fk.api.filter.CharacterValidator;
import com.calbetra.fk.impl.format.XmlCharsetFilter;
import com.calbetra.securities.onlinedb.ICTaxDelegate;

import java.util.Calendar;
import java.util.Date;

/**
 * Each constant supplies its own checkValue. The constructor runs it on the default value, so a
 * default of the wrong type makes the enum itself fail to initialize.
 */
public enum ConfigProperty {
	/**
	 * check AHV13 number validity when importing objects (default: false).
	 */
	VALIDATE_AHV13_ON_IMPORT(false) {
		@Override
		protected void checkValue(Object value, boolean def) throws IllegalArgumentException {
			checkType(value, Boolean.class);
		}
	},

	/**
	 * Application name (mandatory)
	 */
	APPLICATION_NAME(null, true) {
		// Any non-null value is accepted. validate rejects only null, because the property is
		// mandatory.
		@Override
		protected void checkValue(Object value, boolean def) throws IllegalArgumentException {}
	},

	/**
	 * Application version (mandatory)
	 */
	APPLICATION_VERSION(null, true) {
		@Override
		protected void checkValue(Object value, boolean def) throws IllegalArgumentException {}
	},

	/**
	 * Date of creation of application data (mandatory).
	 * This must be a Calendar or a Date
	 */
	APPLICATION_CREATION_DATE(null, true) {
		@Override
		protected void checkValue(Object value, boolean def) throws IllegalArgumentException {
			checkType(value, Calendar.class, Date.class);
		}
	},
	
	/**
	 *  Income Code delegate implementation (optional)
	 */
	ICTAX_DELEGATE(null) {
		@Override
		protected void checkValue(Object value, boolean def) throws IllegalArgumentException {
			checkType(value, ICTaxDelegate.class);
		}
	},
	
	/**
	 * Activates numerical expressions (default: true).
	 */
	NUMBER_FIELDS_ACCEPT_EXPRESSIONS(true) {
		@Override
		protected void checkValue(Object value, boolean def) throws IllegalArgumentException {
			checkType(value, Boolean.class);
		}
	},

	/**
	 * Defines which CharacterValidator will be used to validate String Fields. 
	 * The default implementation works with the "windows-1252" charset.
	 */
	STRING_FIELDS_CHARSET_FILTER(new XmlCharsetFilter("cp1252")) {
		@Override
		protected void checkValue(Object value, boolean def) throws IllegalArgumentException {
			checkType(value, CharacterValidator.class);
		}
	},

	VALIDATION_ALERTS_HAVE_BUTTONS(true) {
		@Override
		protected void checkValue(Object value, boolean def) throws IllegalArgumentException {
			checkType(value, Boolean.class);
		}
	},
	
	/**
	 * Enable debug mode (default: false)
	 */
	DEBUG(false) {
		@Override
		protected void checkValue(Object value, boolean def) throws IllegalArgumentException {
			checkType(value, Boolean.class);
		}
	};

	private Object defaultValue;
	private boolean mandatory;

	private ConfigProperty(Object defaultValue) {
		this(defaultValue, false);
	}

	private ConfigProperty(Object defaultValue, boolean mandatory) {
		// Runs before the fields are assigned, so checkValue bodies may use only their arguments,
		// never defaultValue or mandatory.
		checkValue(defaultValue, true);
		this.defaultValue = defaultValue;
		this.mandatory = mandatory;
	}

	/**
	 * @return the defaultValue
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @return the mandatory
	 */
	public boolean isMandatory() {
		return mandatory;
	}

	/**
	 * Check if the value is valid for this {@link ConfigProperty}
	 * @param value the object to check
	 * @throws IllegalArgumentException if the value is invalid
	 */
	public void validate(Object value) throws IllegalArgumentException {
		// A null for an optional property falls through to checkValue. checkType accepts null, so
		// the null passes.
		if (value == null && isMandatory()) {
			fail(value, ": it cannot be null");
		}
		checkValue(value, false);
	}

	/**
	 * The first argument is the value to check. The boolean is true only when called from the
	 * constructor for the default value.
	 */
	protected abstract void checkValue(Object value, boolean isDefault) throws IllegalArgumentException;

	/**
	 * Check if the value is an instance of one of the types
	 * @param value the object to check; {@code null} is accepted
	 * @param types the accepted types
	 * @throws IllegalArgumentException if the value is not an instance of any of the types
	 */
	protected void checkType(Object value, Class<?>... types) throws IllegalArgumentException {
		// Null is always accepted here; rejecting null is left to validate and the mandatory flag.
		if (value != null) {
			boolean isValid = false;
			for(Class<?> c : types) {
				if (c.isInstance(value)) {
					isValid = true;
					break;
				}
			}
			if (!isValid) {
				if(types.length == 1) {
					fail(value, ": it must be a " + types[0].getName());
				} else {
					// For example, a bad creation date produces ": it must be of one of following
					// types [java.util.Calendar, java.util.Date]".
					StringBuffer message = new StringBuffer(": it must be of one of following types [" + types[0].getName());
					for (int i=1; i<types.length; i++) {
						message.append(", ").append(types[i].getName());
					}
					message.append("]");
					fail(value, message.toString());
				}
			}
		}
	}
	
	protected void fail(Object value, String message) throws IllegalArgumentException {
		// For example, "Invalid value 5 for property 'DEBUG': it must be a java.lang.Boolean".
		throw new IllegalArgumentException("Invalid value " + value + " for property '" + name() + "'" + message);
	}
}
