package com.calbetra.forms.forms;

/**
 * An element of a form: a page, or a sequence of pages repeated for each row of a table.
 */
public interface FormChild {
}
