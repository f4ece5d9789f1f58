package com.calbetra.fk.api.wizard.source.status;

/**
 * Direct mapping to the wizard element used in the visuals
 * 
 */
public interface StatusNode extends StatusList {

	/**
	 * provides access to the relative step number inside the hierarchy
	 * 
	 * @return the position in the wizard hierarchy
	 */
	public String getCode();

	/**
	 * Provides the full path of this {@link StatusNode}
	 * 
	 * @return the absolute path for the state starting at the top-level
	 */
	public String getPath();

	/**
	 * provides access to the navigation step
	 * 
	 * @return the navigation element
	 */
	public StatusStep getNavigation();

}
