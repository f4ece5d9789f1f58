package com.calbetra.model.constraints;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;

/**
 * The constraints of a field with ordered values, whose bounds may depend on the document.
 */
public interface NumericConstraints<T> extends Constraints {

	/** @return the smallest value allowed, or null */
	T getMinValue(DataModel data, DataPath path);

	/** @return the greatest value allowed, or null */
	T getMaxValue(DataModel data, DataPath path);
}
