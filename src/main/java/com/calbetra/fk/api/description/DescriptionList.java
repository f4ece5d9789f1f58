package com.calbetra.fk.api.description;

import java.util.List;

/**
 * Describable set of Descriptions
 * @see CompositeDescription
 *
 */
public interface DescriptionList {

    /**
     * The Describables grouped in this list, as one description.
     */
    public List<Describable> getDescriptions();

}
