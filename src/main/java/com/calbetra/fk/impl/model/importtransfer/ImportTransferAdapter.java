package com.calbetra.fk.impl.model.importtransfer;

import com.calbetra.data.DataItemKey;
import com.calbetra.fk.api.session.Messages;
import com.calbetra.fk.impl.model.DialogModel;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.fk.impl.model.adapter.AbstractModelAdapter;
import com.calbetra.fk.impl.model.kernel.ModelKernel;
import com.calbetra.forms.fieldlocations.FieldLocationType;
import com.calbetra.importtransfer.model.adapters.IImportTransferAdapter;
import com.calbetra.model.adapter.IModelAdapter;

import java.util.List;

public class ImportTransferAdapter extends AbstractModelAdapter {
	
	protected List<DataItemKey> importedReferences;
	
	/**
	 * Stays false unless setImportFlag is called before initModel.
	 */
	protected boolean  importFlag;
	
	protected FieldLocationType fieldLocations;
		
	/**
	 * Adapter used to initialize the model associated with the class being adapted
	 * 
	 * @param baseModel: non-null is expected.
	 * @param adapter - the adapter being wrapped
	 */
	public ImportTransferAdapter(ModelContext baseModel, IModelAdapter adapter) {
		super(baseModel, adapter);
	}
	
	@Override
	public Messages getTypeInfo() {
		return ModelKernel.getKernel(getModelId());
	}

	/**
	 * The application of the filter needs to happen before we get the model
	 */
	@Override
	protected ModelContext createModel() {
		// setImportedReferences must be called before initModel; without it no model is built and
		// null is returned, so getModel also stays null.
		if (importedReferences == null) {
			getLogger().error("the filter (importedReferences) is not set!");
			return null;		
		}
		
		try {
				// The cast needs the wrapped adapter to be an IImportTransferAdapter, which
				// ModelAdapterFactory ensures when it picks this class.
				return new ImportTransferModel(getModelId(), (IImportTransferAdapter) getAdapter(), importedReferences, importFlag, fieldLocations);
			
			} catch (ClassCastException cce) {
				//try to give a more detailed error message
				if (!(getBaseModel() instanceof DialogModel)) {
					// A ClassCastException is logged and turned into null only when the base model
					// is not a DialogModel; with a DialogModel it is rethrown.
					getLogger().error("an {} can only be created with a {} main transient model; incompatible type found: {}",
							new Object[]{getClass().getName(), DialogModel.class.getName(), getBaseModel().getClass().getName()});	
					return null;
				} else {
					throw cce;
				}
			}
	}
	
	public void setImportedReferences(List<DataItemKey> importedReferences) {
		this.importedReferences = importedReferences;
	}
	
	public void setImportFlag(boolean importFlag) {
		this.importFlag = importFlag;
	}
	
	public void setFieldLocations(FieldLocationType fieldLocations) {
		this.fieldLocations = fieldLocations;
	}
}
