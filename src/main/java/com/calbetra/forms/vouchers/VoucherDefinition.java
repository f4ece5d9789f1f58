package com.calbetra.forms.vouchers;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * A voucher of the version, bound from io.xml: its text key, the rule expressions of when it is
 * asked for and when it is required, and of its text's parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class VoucherDefinition {

	@XmlAttribute(required = true)
	String key;
	@XmlAttribute(required = true)
	String condition;
	/** When the voucher is required; without, it is not. */
	@XmlAttribute
	String required;
	/** The expressions of the text's parameters, separated by ';'. */
	@XmlAttribute
	String params;
}
