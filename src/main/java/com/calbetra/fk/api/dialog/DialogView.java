/*
 * Declares what a dialog renders: per-button-type enabled, visible, label and command queries, a
 * title, indexed execution steps, entries and details, a read-only flag, an import dialog context
 * and the button layout.
 */
package com.calbetra.fk.api.dialog;

import com.calbetra.fk.api.controller.ReferenceImportDialog;
import com.calbetra.fk.api.controller.state.ExecutionStep;

import java.util.List;

public interface DialogView {

	boolean isEnabledFor(DialogButtonType buttonType);

	boolean isVisibleFor(DialogButtonType buttonType);

	String getLabelFor(DialogButtonType buttonType);

	String getTitle();

	List<ExecutionStep> getIndexedItems();

	List<DialogEntry> getEntries();

	List<DialogDetails> getDetails();

	boolean isReadOnly();

	ReferenceImportDialog getContext();

	ButtonCommand getCommandFor(DialogButtonType buttonType);

	DialogButtons getButtons();

}
