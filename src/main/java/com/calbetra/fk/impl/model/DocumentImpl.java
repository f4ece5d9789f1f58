/*
 * Wraps one document's data model and serves session operations on it by delegating to the meta
 * model registered under the document's raw value: dialog enablement, visibility, locking and
 * show/hide, wizards, warnings and notices, validation, and stream reading and writing. Contexts
 * passed in must be DataContext instances, whose data goes to the meta model alongside the data
 * model. A serialized snapshot can be written into the stream from createMasterDataStream and
 * later restored by commit. load discards that snapshot and the lazily built import-transfer model
 * before reinitializing the data.
 */
package com.calbetra.fk.impl.model;

import com.calbetra.core.MetaModel;
import com.calbetra.core.MetaModelRegistry;
import com.calbetra.core.VoucherDescriptor;
import com.calbetra.data.DataModel;
import com.calbetra.execution.ExecutionLog;
import com.calbetra.fk.api.FunctionalKernel;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Input;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.kernel.ContextFormatter;
import com.calbetra.fk.api.kernel.KernelType;
import com.calbetra.fk.api.session.FormMessages;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.api.descriptor.DescriptorInfo;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.api.wizard.WizardStep;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.model.taxseparation.TaxSeparationStatus;
import com.calbetra.fk.impl.page.SecuritiesPageAdapter;
import com.calbetra.fk.impl.serialization.ModelStreamHandler;
import com.calbetra.fk.impl.validation.Problem;
import com.calbetra.fk.impl.flags.NamedFlag;
import com.calbetra.fk.impl.wizard.ValidatedWizardController;
import com.calbetra.fk.impl.wizard.WizardImpl;
import com.calbetra.forms.vouchers.model.VoucherEntry;
import com.calbetra.importtransfer.model.ImportTransfer;
import com.calbetra.model.adapter.IModelAdapter;
import com.calbetra.securities.model.adapter.ISecuritiesListAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DocumentImpl extends AbstractAlertModel implements DialogModel {

	private static final long serialVersionUID = 7548894523630184406L;

	/**
	 * Serialized copy of the data model, restored by {@link #commit()}.
	 */
	private ByteArrayOutputStream masterDataStream;

	/**
	 * Lazily created import and transfer model.
	 */
	private ImportTransfer masterData;

	public DocumentImpl(String modelName) {
		super(modelName);
	}

	@Override
	public MetaModel getCore() {
		// Looked up in the registry on each call rather than kept in a field.
		return MetaModelRegistry.getMetaModel(getRawValue());
	}

	@Override
	public FormMessages getContext() {
		return FunctionalKernel.getKernel(getRawValue());
	}

	@Override
	public com.calbetra.fk.api.session.Messages getMessages() {
		return getContext();
	}

	@Override
	public com.calbetra.core.MetaModel getCoreModel() {
		return getCore();
	}

	@Override
	public com.calbetra.fk.api.session.status.FieldStatus getStatus() {
		return new TaxSeparationStatus(this);
	}

	@Override
	public Wizard openWizard(String wizardId, Context context) {
		// Null when the meta model defines no wizard with this id.
		com.calbetra.wizard.WizardDefinition dataWizard = getCore().getWizard(wizardId);
		if (dataWizard != null) {
			return new WizardImpl(dataWizard, context);
		}
		return null;

	}

	@Override
	public boolean isEnabled(String dialogId, Context context) {
		// The context must be a DataContext; any other implementation fails with a
		// ClassCastException here and in the other dialog methods.
		return getCore().isEnabled(dialogId, getDataModel(),
				((DataContext) context).getData());
	}

	@Override
	public boolean isVisible(String wizardId, Context context) {
		com.calbetra.wizard.WizardDefinition wiz = getCore().getWizard(wizardId);
		if (wiz != null) {
			return wiz.isEnabled(getDataModel(), ((DataContext) context)
					.getData());
		}
		// A wizard id without a definition is never visible.
		return false;
	}

	@Override
	public boolean isLocked(String dialogId, Context context) {
		return getCore().isLocked(dialogId, getDataModel(),
				((DataContext) context).getData());
	}

	@Override
	public boolean matches(String entityId, String dialogId, Context context) {
		return getCore().matchesDialog(entityId, dialogId, getDataModel(),
				((DataContext) context).getData());
	}

	@Override
	public void showDialog(String dialogId, Context context, boolean inputValid,
			ExecutionLog log) {
		com.calbetra.dialogs.DialogManager dialogs = getCore().getDialogManager();
		// Without a dialog manager the request is ignored, as in hideDialog.
		if (dialogs == null) {
			//TODO - Log that we have a configuration issue
		} else {
			dialogs.show(getDataModel(), ((DataContext) context)
					.getData(), dialogId, inputValid, log);
		}
	}

	@Override
	public void hideDialog(String dialogId, Context context, boolean clearDisabled,
			ExecutionLog log) {
		com.calbetra.dialogs.DialogManager dialogs = getCore().getDialogManager();
		if (dialogs == null) {
			//TODO - Log that we have a configuration issue
		} else {
			dialogs.hide(getDataModel(), ((DataContext) context)
					.getData(), dialogId, clearDisabled, log);
		}
	}

	@Override
	public void reset() {
		// Logs the model definition's minor version, then has the definition initialize the data
		// model's value base.
		getLogger().info("Creating document with version {}", getModelDef().getMinorVersion());
		getModelDef().initializeValueBase(getDataModel());
	}

	@Override
	public ContextFormatter getFormatter(KernelType type) {
		try {
			// The adapter is found by the kernel type's resource key and cast to a securities list
			// adapter; a different adapter type throws, is caught below and gives null.
			IModelAdapter adapter = getCore().getAdapter(type.getResource(), getDataModel());
			if (adapter != null) {
				return new SecuritiesPageAdapter(this, (ISecuritiesListAdapter)adapter);
			}
			getLogger().error("No adapter found for key {}", type.getResource());
		} catch (Exception e) {
			getLogger().error("Failure getting {} adapter", type, e);
		}
		return null;
	}

	@Override
	public boolean isDirty() {
		try {
			// Reads the input named da1Exists under the root context; only a value equal to
			// Boolean.TRUE counts, so null or false give false, and a lookup failure is logged and
			// also gives false.
			Object val = ((Input)evaluate(lookup("da1Exists", getRoot()))).getValue();
			return Boolean.TRUE.equals(val);
		} catch (InvalidContextException e) {
			getLogger().error("#hasDoubleTaxationData: error", e);
		}
		return false;
	}

	@Override
	public List<String> getWarnings(Locale locale) {
		MetaModel core = getCore();
		if (core != null) {
			// Null, not an empty list, when no meta model is registered.
			return core.getWarnings(getDataModel(), locale);
		}
		return null;
	}

	@Override
	public List<DescriptorInfo> getNotices(Locale locale) {
		MetaModel core = getCore();
		// Notices exist only for meta models that are also voucher descriptors; otherwise the
		// result is null.
		if (core != null && core instanceof VoucherDescriptor) {
			// Each generated voucher entry becomes one named flag with its key, the descriptor's
			// localized text for that key and its parameters, and the entry's flag, in generated
			// order.
			List<VoucherEntry> entries = core.getVoucherGenerator().generateVoucherList(getDataModel());
			List<DescriptorInfo> result = new ArrayList<DescriptorInfo>(entries.size());
			for (VoucherEntry entry : entries) {
				String key = entry.getKey();
				String text = ((VoucherDescriptor)core).getVoucherText(key, locale, entry.getParameters());
				boolean flag = entry.isFlagged(); 
				result.add(new NamedFlag(key, text, flag));
			}
			return result;
		}
		return null;
	}

	@Override
	public void save() {
		MetaModel core = getCore();
		if (core != null) {
			// Preparation is skipped without a meta model, but the initial actions still run with
			// a fresh log and the JVM default locale.
			core.prepareModel(getModelDef(), getDataModel());
		}
		getModelDef().runInitialActions(getDataModel(), new ExecutionLog(), Locale.getDefault());
	}

	@Override
	public void load() {
		if (getDataModel() != null) {
			// Clears the data in place, then drops the snapshot and the cached import-transfer
			// model so neither outlives the reset.
			getDataModel().clear();
		}
		masterData = null;
		masterDataStream = null;
		reset();
	}

	@Override
	public void commit() {
		// Stays false unless a snapshot is deserialized; a missing stream or any read failure
		// falls back to load().
		boolean processed = false;
		if (masterDataStream != null) {
			try {
				ObjectInputStream reader =
					new ObjectInputStream(new ByteArrayInputStream(
							masterDataStream.toByteArray()));
				// The deserialized copy replaces the data model, and the cached import-transfer
				// model is dropped because it was built on the old one. The stream is kept, so a
				// later commit restores the same snapshot again.
				setDataModel((DataModel) reader.readObject());
				masterData = null;
				processed = true;
			} catch (IOException e) {
				getLogger().error("could not restore master data", e);
			} catch (ClassNotFoundException e) {
				getLogger().error("could not restore master data", e);
			}
		}
		if (!processed) {
			load();
		}
	}
	
	@Override
	public WizardStep buildResult(List<ValidationProblem> results) {
		// Every problem must be a Problem; their underlying problem models go into a raw list for
		// the meta model's validation.
		List convertedList = new LinkedList();
		for (ValidationProblem result : results) {
			convertedList.add(((Problem)result).getProblemModel());
		}
		return new ValidatedWizardController(getCore().validate(convertedList, getModelDef()));
	}

	@Override
	public ImportTransfer getImportTransfer() {
		// Built once per data model: load and a successful commit set it back to null so the next
		// call rebuilds it on the current data.
		if (masterData == null) {
			masterData = new ImportTransfer(getModelDef(), getDataModel());
		}
		return masterData;
	}

	@Override
	public boolean isReadOnly() {
		return getModelDef().wasPreviousYearDataImported(getDataModel());
	}
	
	/**
	 * Any previous snapshot stream is closed and replaced by an empty one; the caller fills the
	 * returned stream, and commit later reads it back.
	 */
	public ByteArrayOutputStream createMasterDataStream() {
		if (masterDataStream != null) {
			try {
				masterDataStream.close();
			} catch (IOException ex) {
				//nothing to do, will discard.
				getLogger().error("#createMasterDataStream: error", ex);
			}
		}
		masterDataStream = new ByteArrayOutputStream();
		return masterDataStream;
	}

	@Override
	public String toString() {
		// For example "com.calbetra.fk.impl.model.DocumentImpl[key=...]" with the data model's
		// key, or key=null when there is no data model.
		return String.format("%s[key=%s]", this.getClass().getName(),
				(getDataModel() != null ? getDataModel().getKey() : "null"));
	}

	@Override
	public boolean readFrom(InputStream in, char[] recordId) throws IOException {
		DataModel data = getDataModel();
		ModelStreamHandler transporter = new ModelStreamHandler();
		// Only after a successful read are the data prepared, their initial actions run and the
		// value-base version updated, in that order; the log line comes first, so it shows the
		// version as read against the latest one.
		if (transporter.read(data, in, recordId)) {
			getLogger().info("{}", String.format(
					"Latest model version: %d. Current document's version: %d.",
					getModelDef().getMinorVersion(), data.getVersion()));
			getCore().prepareModel(getModelDef(), data);
			getModelDef().runInitialActions(data, new ExecutionLog(), Locale.getDefault());
			getModelDef().updateValueBaseVersion(data);
			return true;
		}
		return false;
	}

	@Override
	public boolean readFrom(InputStream input) throws IOException {
		ModelStreamHandler transporter = new ModelStreamHandler();
		// Reads without a record id and skips the preparation and version update done by the
		// other overload.
		return transporter.read(getDataModel(), input, null);
	}

	@Override
	public void writeTo(OutputStream output) throws IOException {
		ModelStreamHandler transporter = new ModelStreamHandler();
		transporter.write(getDataModel(), output);
	}

	@Override
	public void exportTo(OutputStream output) throws IOException {
		ModelStreamHandler transporter = new ModelStreamHandler();
		transporter.write(getDataModel(), output);
	}

}
