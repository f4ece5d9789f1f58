/*
 * A container that adds nothing to the name it inherits.
 */
package com.calbetra.fk.api.model;

public interface Panel extends Container {
}
