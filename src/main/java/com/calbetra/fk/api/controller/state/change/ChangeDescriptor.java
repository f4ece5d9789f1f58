package com.calbetra.fk.api.controller.state.change;

/**
 * Ways to change a view.
 */
public interface ChangeDescriptor {

}
