package com.calbetra.model.extension;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.model.ModelDefinition;

/**
 * Turns a value, such as the answer to an alert, into the value to store.
 */
public interface IValueTransformer {

	Object transform(ModelDefinition model, DataModel data, DataPath path, Object value);
}
