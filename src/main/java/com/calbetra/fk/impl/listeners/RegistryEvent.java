package com.calbetra.fk.impl.listeners;

import com.calbetra.fk.api.data.Item;

import java.util.EventObject;
import java.util.List;

/**
 * An event which contains changed records.
 */
public class RegistryEvent extends EventObject
{

    private static final long serialVersionUID = 3017936627767842475L;
    private List<Item> results;

    /**
     * When fired from ListenerRegistry the source is the acting FormContext.
     */
    public RegistryEvent(Object source, List<Item> results)
    {
        super(source);
        // The list is held as passed and may be null.
        this.results = results;
    }

    /**
     * Gets the results carried by this event.
     * 
     * @return the results.
     */
    public List<Item> getResults()
    {
        return results;
    }

}
