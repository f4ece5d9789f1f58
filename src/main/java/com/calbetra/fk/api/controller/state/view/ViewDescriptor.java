package com.calbetra.fk.api.controller.state.view;

/**
 * Description of a view to be opened, closed or any other operation.
 *
 */
public interface ViewDescriptor {

}
