/*
 * Joins ModelContext and FormSession for dialog-backed models and adds showing and hiding dialogs
 * with an execution log, an import transfer and a read-only flag. getCoreModel is routed to
 * getCore, so implementers supply the core model through one method.
 */
package com.calbetra.fk.impl.model;

import com.calbetra.core.MetaModel;
import com.calbetra.execution.ExecutionLog;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.importtransfer.model.ImportTransfer;

/**
 * Defines an interface for dialog models; the core model is supplied
 * through {@link #getCore()}.
 */
public interface DialogModel extends ModelContext, FormSession
{
	void showDialog(String dialogId, Context context, boolean inputValid, ExecutionLog log);

	void hideDialog(String dialogId, Context context, boolean clearDisabled, ExecutionLog log);

	ImportTransfer getImportTransfer();

	boolean isReadOnly();
  
	MetaModel getCore();
  
	@Override
	default MetaModel getCoreModel()
	{
		return getCore();
	}
}
