package com.calbetra.model.adapter.response;

/**
 * Something a model action asks the view to do once it has run.
 */
public interface IViewAction {
}
