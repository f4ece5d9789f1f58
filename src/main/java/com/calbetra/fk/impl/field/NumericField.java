package com.calbetra.fk.impl.field;

import com.calbetra.fk.api.data.descriptor.Descriptor;
import com.calbetra.model.constraints.NumericConstraints;

public abstract class NumericField<C extends NumericConstraints<T>, T, F extends Descriptor>
	extends AbstractFieldContext<C, F> {

    public NumericField(ModelField entry) {
        super(entry);
    }

	/**
	 * Bounds are evaluated again on each call against the entry's lookup and context, and are null
	 * without constraints.
	 */
	public T getMaximum() {
		NumericConstraints<T> cc = getConstraints();
		if (cc == null) {
			return null;
		}
		ModelField entry = getEntry();
		return cc.getMaxValue(entry.getLookup(), entry.getContext());
	}

	public T getMinimum() {
		NumericConstraints<T> cc = getConstraints();
		if (cc == null) {
			return null;
		}
		ModelField entry = getEntry();
		return cc.getMinValue(entry.getLookup(), entry.getContext());
	}
}
