/*
 * Holds the current locale and pushes each change to its registered listeners, which are kept in a
 * set so a listener is registered at most once.
 */
package com.calbetra.fk.impl.ui.locale;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LocaleSupport implements LocaleRegistry {

	private Locale locale;
	private Set<LocaleListener> listeners = new HashSet<LocaleListener>();
	
	public void setLocale(Locale locale) {
		// Compared by identity, so an equal but distinct Locale object still triggers
		// notification.
		if(locale == this.locale)
			return;
		this.locale = locale;
		for(LocaleListener l : listeners)
			l.onLocaleChanged(locale);
	}

	public Locale getLocale() {
		return locale;
	}

	public void addListener(LocaleListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(LocaleListener listener) {
		if(listeners != null)
			listeners.remove(listener);
	}
	
	/**
	 * Nulls the set, so afterwards only removeListener stays harmless; addListener, or setLocale
	 * with a new locale, would reach the null set.
	 */
	public void dispose(){
		if(listeners != null){
			listeners.clear();
			listeners = null;
		}
	}
	
}
