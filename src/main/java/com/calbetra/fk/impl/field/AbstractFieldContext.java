package com.calbetra.fk.impl.field;

import com.calbetra.fk.api.data.Typed;
import com.calbetra.fk.api.data.descriptor.Descriptor;
import com.calbetra.logging.Loggable;
import com.calbetra.model.constraints.Constraints;
import com.calbetra.util.ToStringHelper;

/**
 * Standard implementation of field contexts.
 *
 */
public abstract class AbstractFieldContext<C extends Constraints, F extends Descriptor> 
implements Typed, Loggable {

	private ModelField entry;

	private volatile F cachedValidator;

	public AbstractFieldContext(ModelField entry) {
		this.entry = entry;
	}

	protected ModelField getEntry() {
		return this.entry;
	}
	
	@SuppressWarnings("unchecked")
	protected C getConstraints() {
		try{
			// Constraints are read from the model again on every call. A ClassCastException is
			// logged and treated as no constraints.
			return (C) getEntry().getModel().getConstraints(getEntry().getLookup(), getEntry().getContext());
		} catch (ClassCastException e) {
			getLogger().error("#getConstraints: error", e);
			return null;
		}
	}

	@Override
	public F getDescriptor() {
		// Fast path without locking; loadValidator checks the field again under the instance lock.
		if (this.cachedValidator == null) {
			this.cachedValidator = loadValidator();
		}
		return this.cachedValidator;
	}

	/**
	 * Returns the cached validator, creating it
	 * on first use.
	 *
	 * @return A validator object applicable by
	 * the field
	 */
	protected synchronized F loadValidator() {
		// only construct the validator instance if it's still missing
		if (this.cachedValidator == null) {
			// A null result is not cached, so createValidator runs again on the next request.
			this.cachedValidator = createValidator();
		}
		return this.cachedValidator;
	}

	/**
	 * Creates an appropriate descriptor for the
	 * descriptor and the type configured in the
	 * control model context.
	 * 
	 * @return Descriptor instance used to validate the
	 * field on the client or the server side
	 */
	protected abstract F createValidator();

	/**
	 * By default does not return any string
	 * as the field does not belong to any data type.
	 */
	public String getType() {
		// Subclasses with a data type override this; the base type returns null.
		return null;
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this, new Object[] {"modelEntity", this.entry});
	}

}
