package com.calbetra.fk.api.description;

/**
 * A Model object which can be explained to a User.
 *
 * @see Description
 * @see CompositeDescription#getChildren()
 *
 */
public interface Describable {

}
