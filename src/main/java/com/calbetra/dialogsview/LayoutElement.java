package com.calbetra.dialogsview;

/**
 * An element of a dialog's button layout: a button, a gap or a placeholder.
 */
public interface LayoutElement {
}
