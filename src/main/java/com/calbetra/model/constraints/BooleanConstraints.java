package com.calbetra.model.constraints;

/**
 * The constraints of a yes/no field.
 */
public interface BooleanConstraints extends Constraints {
}
