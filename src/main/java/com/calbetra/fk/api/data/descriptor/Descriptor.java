package com.calbetra.fk.api.data.descriptor;

/**
 * Top level Descriptor section.
 */
public interface Descriptor {

}
