/*
 * Binds a model node to the data path it is evaluated at and to a ModelContext that supplies the
 * lookup data model and the core model. Subclasses query the node through getModel, getLookup and
 * the stored path. Label text is asked of the node; when that throws GroupException, the error is
 * logged and the text comes from the core model's fallback label for the same node, path and
 * locale.
 */
package com.calbetra.fk.impl.field;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.session.FormContext;
import com.calbetra.fk.impl.model.ModelContext;
import com.calbetra.logging.Loggable;
import com.calbetra.model.ModelNode;
import com.calbetra.util.ToStringHelper;

import java.util.Locale;
import java.util.MissingResourceException;

public abstract class AbstractField<N extends ModelNode> implements LabelledField, Loggable {

    private transient N model; 
    protected DataPath context;
    protected transient ModelContext helper;

    /**
     * The Context must be a DataContext. If the cast or getData throws, the error is logged and
     * the field keeps a null path, so getFieldContext later returns null.
     */
    public AbstractField(N model, Context context, ModelContext helper) {
	super();
	this.model = model;
	this.helper = helper;
	try {
	    this.context = ((DataContext)context).getData();
	} catch (Exception e) {
	    getLogger().error("Invalid context provided: {}", context, e);
	}
    }

    @Override
    public Item getItem() {
	// The key pairs the path with the node id, so fields on the same node are told apart by their
	// path; a null model fails here.
	return new ContextIdKey(context, getModel().getId());
    }

    public N getModel() {
	return model;
    }

    public DataModel getLookup() {
	return helper.getDataModel();
    }

    public DataPath getContext() {
	return context;
    }

    public Context getFieldContext() {
	// A new DataContext is built on each call.
	return context == null ? null : new DataContext(context);
    }

    public ModelContext getHelper() {
        return helper;
    }

    @Override
    public String getLabelText(Locale locale) throws MissingResourceException {
	try {
	    return model.getLabelText(helper.getCoreModel(), getLookup(), context, locale);
	} catch (GroupException e) {
	    getLogger().error("#getEntityLabelText: error for locale:{}", locale, e);
	    return helper.getCoreModel().getFallbackLabelText(model, getLookup(), context, locale);
	}
    }

    @Override
    public String getDefaultLabelText(Locale locale)
	    throws MissingResourceException {
	// Does the same lookup as getLabelText but passes false as an extra last argument, and falls
	// back the same way on GroupException.
	try {
	    return model.getLabelText(helper.getCoreModel(), getLookup(),
		    context, locale, false);
	} catch (GroupException e) {
	    getLogger().error("#getEntityLabelTextDefault: error for locale:{}", locale, e);
	    return helper.getCoreModel().getFallbackLabelText(model, getLookup(), context, locale);
	}
    }

    @Override
    public String toString() {
	return ToStringHelper.describe(this, new Object[]{"id",
		getModel() == null ? null : getModel().getId(), "context", context});
    }

    @Override
    public FormContext getMetadata() {
	return getHelper();
    }
}
