package com.calbetra.model.xml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.model.ModelNode;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * What fields and tables share: the id, the rules of enablement and visibility, and a label whose
 * parameters are expressions.
 */
public abstract class NodeDef implements ModelNode {

	@XmlAttribute(required = true)
	protected String id;
	@XmlAttribute
	protected String enabled;
	@XmlAttribute
	protected String visible;
	/** Expressions of the label's parameters, separated by ';'. */
	@XmlAttribute
	protected String labelParams;

	@XmlTransient
	protected ModelDef model;
	@XmlTransient
	protected TableDef parent;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public ModelNode getParent() {
		return parent;
	}

	/** @return the enclosing table, or null */
	TableDef table() {
		return parent;
	}

	/** @return the ids of the enclosing tables, outermost first */
	List<String> tableIds() {
		List<String> ids = new ArrayList<String>();
		for (TableDef t = parent; t != null; t = t.parent) {
			ids.add(0, t.id);
		}
		return ids;
	}

	/** @return the group of this element's level that the path lies in */
	DataPath levelPath(DataPath path) {
		DataPath result = DataPath.GLOBAL;
		for (String table : tableIds()) {
			Object row = path.getValues().get(table);
			if (row == null) {
				throw new IllegalStateException(id + " is read outside its table " + table + ": " + path);
			}
			result = result.with(table, row);
		}
		return result;
	}

	/** @return whether the path is a group of this element's level */
	boolean isAtLevel(DataPath path) {
		return path != null && path.getValues().keySet().equals(new java.util.HashSet<String>(tableIds()));
	}

	void link(ModelDef model, TableDef parent) {
		this.model = model;
		this.parent = parent;
	}

	/** @return the expressions of this element, to check when the model is loaded */
	List<String> expressions() {
		List<String> result = new ArrayList<String>();
		result.add(enabled);
		result.add(visible);
		result.addAll(Arrays.asList(Scope.expressions(labelParams)));
		return result;
	}

	public boolean isEnabled(DataModel data, DataPath path) throws GroupException {
		return Scope.holds(model, enabled, data, path);
	}

	public boolean isVisible(DataModel data, DataPath path) throws GroupException {
		return Scope.holds(model, visible, data, path);
	}

	@Override
	public String getLabelText(MetaModel core, DataModel data, DataPath path, Locale locale) throws GroupException {
		return getLabelText(core, data, path, locale, true);
	}

	@Override
	public String getLabelText(MetaModel core, DataModel data, DataPath path, Locale locale, boolean dynamic)
			throws GroupException {
		String title = core.getFieldTitle(id, locale);
		if (!dynamic || labelParams == null) {
			return title;
		}
		return new MessageFormat(title, locale).format(Scope.values(model, labelParams, data, path));
	}

	public boolean labelIsDynamic() {
		return labelParams != null;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + id + "]";
	}
}
