package com.calbetra.forms.vouchers.model;

import com.calbetra.util.ToStringHelper;

/**
 * A voucher that the document asks for: its text key with the text's parameters, and whether it
 * is required.
 */
public class VoucherEntry {

	private final String key;
	private final Object[] parameters;
	private final boolean flagged;

	public VoucherEntry(String key, Object[] parameters, boolean flagged) {
		this.key = key;
		this.parameters = parameters;
		this.flagged = flagged;
	}

	public String getKey() {
		return key;
	}

	public Object[] getParameters() {
		return parameters;
	}

	/** @return whether the voucher is required */
	public boolean isFlagged() {
		return flagged;
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, "key", key, "flagged", flagged);
	}
}
