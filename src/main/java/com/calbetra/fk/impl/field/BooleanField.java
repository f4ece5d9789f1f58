/*
 * Boolean view over a ModelField for the BOOLEAN value type. It reports the type name "boolean"
 * and builds a SimpleFormat descriptor, which it exposes as the index descriptor.
 */
package com.calbetra.fk.impl.field;

import com.calbetra.fk.api.data.Indexed;
import com.calbetra.fk.api.data.descriptor.IndexDescriptor;
import com.calbetra.fk.impl.data.format.SimpleFormat;
import com.calbetra.model.constraints.BooleanConstraints;

public class BooleanField extends AbstractFieldContext<BooleanConstraints, IndexDescriptor>
	implements Indexed {

	public BooleanField(ModelField entry) {
		super(entry);
	}

	@Override
	protected IndexDescriptor createValidator() {
		return new SimpleFormat();
	}

	@Override
	public String getType() {
		return "boolean";
	}

	@Override
	public IndexDescriptor getIndexDescriptor() {
		return super.getDescriptor();
	}

}
