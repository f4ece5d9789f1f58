package com.calbetra.core;

import com.calbetra.importtransfer.jaxb.ImportTransferConfig;

/**
 * A meta model whose dialogs have attachment dialogs and import-transfer dialogs.
 */
public interface DialogCoreModel extends MetaModel {

	/** @return the dialog that shows the attachments of a dialog, or null */
	String getAttachmentDialogId(String dialogId);

	ImportTransferConfig getImportTransferConfig();
}
