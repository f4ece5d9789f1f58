/*
 * Base format carrying one grouping flag, which callers see as the Flagged enabled state.
 */
package com.calbetra.fk.impl.data.format;

import com.calbetra.fk.api.data.descriptor.Flagged;
import com.calbetra.util.ToStringHelper;

public class GroupingFormat extends BaseFormat implements Flagged {
    /**
     * True by default, so subclasses built through no-argument constructors use grouping unless
     * told otherwise.
     */
    private boolean groupingUsed = true;

    public GroupingFormat() {
    }

    public GroupingFormat(boolean groupingUsed) {
        this.groupingUsed = groupingUsed;
    }

    public void setGroupingUsed(boolean groupingUsed) {
        this.groupingUsed = groupingUsed;
    }

    @Override
    public boolean isEnabled() {
        return groupingUsed;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, new Object[]{"isGroupingUsed", groupingUsed});
    }
}
