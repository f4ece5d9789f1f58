package com.calbetra.fk.api.description;

/**
 * A simple Description instance
 *
 */
public interface Description extends Describable {

}
