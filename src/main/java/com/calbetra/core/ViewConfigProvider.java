package com.calbetra.core;

/**
 * A meta model that configures the views of its dialogs.
 */
public interface ViewConfigProvider extends MetaModel {
}
