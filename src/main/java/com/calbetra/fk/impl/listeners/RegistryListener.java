package com.calbetra.fk.impl.listeners;

/**
 * Listener which is notified of registry events.
 */
public interface RegistryListener
{
    /**
     * Method for handling of registry events.
     * 
     * @param event
     */
    public void onRegistryEvent(RegistryEvent event);

}
