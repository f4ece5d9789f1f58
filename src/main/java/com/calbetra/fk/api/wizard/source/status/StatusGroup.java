package com.calbetra.fk.api.wizard.source.status;

/**
 * Direct mapping to the wizard grouping element used in the visuals
 * 
 */
public interface StatusGroup extends StatusElement, StatusList {

}
