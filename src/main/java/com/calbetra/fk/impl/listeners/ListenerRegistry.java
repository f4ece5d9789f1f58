package com.calbetra.fk.impl.listeners;

import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.logging.Loggable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Notifies listeners in the order they were added, on the calling thread. A listener that throws
 * stops delivery to the ones after it.
 */
public class ListenerRegistry implements Loggable
{
    /**
     * Duplicates are allowed: a listener added twice is notified twice, and removeListener drops
     * only its first occurrence.
     */
    private ArrayList<RegistryListener> listeners = new ArrayList<RegistryListener>();

    /**
     * Adds an event listener to the service
     * 
     * @param listener
     */
    public void addListener(RegistryListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Adds a collection of listeners to the service
     * 
     * @param listeners
     */
    public void addListeners(Collection<RegistryListener> listeners)
    {
        // A null collection is ignored rather than rejected.
        if (listeners != null)
        {
            this.listeners.addAll(listeners);
        }
    }

    /**
     * Removes a listener from the service.
     * 
     * @param listener
     */
    public void removeListener(RegistryListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Removes all listeners in this collection from registry.
     * 
     * @param listeners
     */
    public void removeListeners(Collection<RegistryListener> listeners)
    {
        if (listeners != null)
        {
            // removeAll drops every occurrence of each given listener, not just the first.
            this.listeners.removeAll(listeners);
        }
    }

    /**
     * Fires a RegistryEvent to all registered listeners. This clones the
     * registry list so the listener can do things like remove themselves.
     * 
     * @param context
     *            the context which is performing the event.
     * @param result
     *            the result of the action to notify about.
     */
    public void fireEvent(FormContext context, List<Item> result)
    {
        RegistryEvent event = new RegistryEvent(context, result);

        getLogger().debug("Registry firing to {} listeners.", listeners.size());
        // Iterating a copy lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException. Such changes apply from the next event.
        for (RegistryListener listener : (List<RegistryListener>) listeners
                .clone())
        {
            listener.onRegistryEvent(event);
        }
    }
}
