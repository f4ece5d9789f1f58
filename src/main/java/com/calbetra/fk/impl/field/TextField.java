/*
 * Text view over a ModelField for the TEXT value type. It reports the type name "text" and builds
 * a LocalizedFormat descriptor, which it exposes as the choice descriptor.
 */
package com.calbetra.fk.impl.field;

import com.calbetra.fk.api.data.ChoiceField;
import com.calbetra.fk.api.data.descriptor.ChoiceDescriptor;
import com.calbetra.fk.impl.data.format.LocalizedFormat;
import com.calbetra.model.constraints.TextConstraints;

public class TextField extends AbstractFieldContext<TextConstraints, ChoiceDescriptor>
	implements ChoiceField {

	public TextField(ModelField entry) {
		super(entry);
	}

	/**
	 * Count bounds come from the constraints' maximum and minimum length. Both are null when the
	 * field has no constraints.
	 */
	@Override
	public Integer getMaxCount() {
		if (getConstraints() == null) {
			return null;
		}
		return getConstraints().getMaxLength();
	}

	@Override
	public Integer getMinCount() {
		if (getConstraints() == null) {
			return null;
		}
		return getConstraints().getMinLength();
	}

	@Override
	public String getType() {
		return "text";
	}

	@Override
	protected ChoiceDescriptor createValidator() {
		return new LocalizedFormat();
	}

	@Override
	public ChoiceDescriptor getChoiceDescriptor() {
		return super.getDescriptor();
	}

}
