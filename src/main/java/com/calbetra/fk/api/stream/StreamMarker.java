/*
 * Empty marker interface that declares no methods.
 */
package com.calbetra.fk.api.stream;

public interface StreamMarker {

    // empty

}
