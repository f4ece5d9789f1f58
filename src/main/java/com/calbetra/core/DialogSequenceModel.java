package com.calbetra.core;

/**
 * A meta model whose dialogs come in a sequence.
 */
public interface DialogSequenceModel extends MetaModel {

	/** @return the dialog ids in their order */
	Iterable<String> getDialogSequence();
}
