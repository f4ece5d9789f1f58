/*
 * A FormContext that also exposes the model definition, the data model, the core MetaModel and a
 * listener registry, and loads typed alert components. The text provider casts form contexts to it
 * to reach the DataModel.
 */
package com.calbetra.fk.impl.model;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.impl.alert.AlertBase;
import com.calbetra.fk.impl.listeners.ListenerRegistry;
import com.calbetra.model.ModelDefinition;

import java.util.List;
import java.util.Locale;

public interface ModelContext extends FormContext {

    public ModelDefinition getModelDef();

    public DataModel getDataModel();

    public void setDataModel(DataModel model);

    public void setEntities(List<Item> entities);

    public ListenerRegistry getLocator();

    public void setLocator(ListenerRegistry locator);

    public MetaModel getCoreModel();

    <T extends AlertBase> T loadComponent(String componentId, Locale locale, Class<T> type);
}
