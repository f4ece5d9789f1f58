package com.calbetra.fk.api.description;

import java.util.List;
import java.util.Locale;

/**
 * A collection of Describables to be presented together.
 *
 */
public interface CompositeDescription extends Describable {

    /**
     *
     * @return The list of children of this description.
     */
    List<Describable> getChildren();

    /**
     * Returns a text containing {@link #getChildren()} ordered as in the list
     * @param language
     * @return A localized string
     */
    String getLocalizedText(Locale language);
}
