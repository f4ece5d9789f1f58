package com.calbetra.forms.forms;

/**
 * An element at the top of the forms configuration: a form or a collection of forms.
 */
public interface ConfigurationChild {
}
