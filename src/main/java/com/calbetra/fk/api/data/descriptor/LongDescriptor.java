/*
 * A marker for descriptors of long values, which inherits only the enabled flag from Flagged.
 */
package com.calbetra.fk.api.data.descriptor;

public interface LongDescriptor extends Flagged {

}
