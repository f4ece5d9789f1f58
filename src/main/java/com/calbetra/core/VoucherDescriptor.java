package com.calbetra.core;

import java.util.Locale;

/**
 * A meta model that lists the vouchers a document needs.
 */
public interface VoucherDescriptor extends MetaModel {

	/** @return the text of a voucher, with its parameters */
	String getVoucherText(String key, Locale locale, Object[] params);
}
