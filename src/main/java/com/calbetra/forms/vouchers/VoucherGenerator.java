/*
 * Walks the voucher definitions in order and evaluates their expressions against the model at the
 * document level. For each voucher whose condition holds, it builds an entry from the key, the
 * parameter values and the result of the required expression. A group error from any expression
 * aborts the whole list as an IllegalStateException.
 */
package com.calbetra.forms.vouchers;

import java.util.ArrayList;
import java.util.List;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.forms.vouchers.model.VoucherEntry;
import com.calbetra.model.xml.ModelDef;
import com.calbetra.model.xml.Scope;

/**
 * Lists the vouchers that a document asks for: those whose condition holds, in the order of the
 * configuration.
 */
public class VoucherGenerator {

	private final List<VoucherDefinition> vouchers;
	private final ModelDef model;

	public VoucherGenerator(List<VoucherDefinition> vouchers, ModelDef model) {
		this.vouchers = vouchers;
		this.model = model;
	}

	public List<VoucherEntry> generateVoucherList(DataModel data) {
		List<VoucherEntry> entries = new ArrayList<VoucherEntry>();
		try {
			for (VoucherDefinition voucher : vouchers) {
				if (holds(voucher.condition, data)) {
					Object[] values = Scope.values(model, voucher.params, data, DataPath.GLOBAL);
					// The required expression is evaluated only for a listed voucher, and only
					// when it is set.
					entries.add(new VoucherEntry(voucher.key, values, voucher.required != null && holds(voucher.required, data)));
				}
			}
		} catch (GroupException e) {
			throw new IllegalStateException(e);
		}
		return entries;
	}

	private boolean holds(String condition, DataModel data) throws GroupException {
		// Only Boolean.TRUE counts: a null or non-Boolean result is treated as false.
		return Boolean.TRUE.equals(model.evaluate(condition, data, DataPath.GLOBAL));
	}
}
