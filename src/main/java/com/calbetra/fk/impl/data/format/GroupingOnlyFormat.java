package com.calbetra.fk.impl.data.format;

import com.calbetra.fk.api.data.descriptor.LongDescriptor;

/**
 * Simple format for value that allows to set grouping separators.
 */
public class GroupingOnlyFormat extends GroupingFormat implements LongDescriptor {

    /**
     * Grouping stays on, as inherited from GroupingFormat, unless set otherwise.
     */
    public GroupingOnlyFormat() {
    }

    public GroupingOnlyFormat(boolean groupingUsed) {
        super(groupingUsed);
    }
}
