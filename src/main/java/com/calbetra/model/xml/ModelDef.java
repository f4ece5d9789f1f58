/*
 * Reads the model of a tax version from XML, builds the indexes by id and checks that every rule
 * expression names only known elements. At run time it evaluates rules through Scope and resolves
 * relative value contexts such as "../items[2]". It also fills new documents with defaults and
 * minimum rows, and runs the initial actions. Instances must come from load, because the
 * @XmlTransient maps stay empty until link runs. Table edits call snapshot before a change and
 * report after it, so that dependent fields whose value, enablement or visibility moved reach the
 * ChangeCollector.
 */
package com.calbetra.model.xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.calbetra.action.ActionManager;
import com.calbetra.collect.ChangeCollector;
import com.calbetra.core.MetaModel;
import com.calbetra.data.DataItemKey;
import com.calbetra.core.VersionModel;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.execution.ExecutionLog;
import com.calbetra.expression.Expression;
import com.calbetra.expression.IllegalReferenceException;
import com.calbetra.expression.ParseError;
import com.calbetra.model.ContextException;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelNode;
import com.calbetra.model.enumeration.Enumerations;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * The model definition of a tax version, read from its model.xml: enumerations, fields, tables
 * and actions.
 */
@XmlRootElement(name = "model")
public class ModelDef implements ModelDefinition, Enumerations, ActionManager {

	private static final Logger LOG = LoggerFactory.getLogger(ModelDef.class);

	@XmlAttribute(required = true)
	private String id;
	/**
	 * An int, so a model without the attribute has minor version 0.
	 */
	@XmlAttribute
	private int minorVersion;
	@XmlElement(name = "enumeration")
	private List<EnumerationDef> enumerations = new ArrayList<EnumerationDef>();
	/**
	 * Top-level fields and tables only, in document order; the columns of tables are nested inside
	 * each TableDef.
	 */
	@XmlElements({ @XmlElement(name = "field", type = FieldDef.class), @XmlElement(name = "table", type = TableDef.class) })
	private List<NodeDef> nodes = new ArrayList<NodeDef>();
	@XmlElement(name = "action")
	private List<ActionDef> actions = new ArrayList<ActionDef>();

	/**
	 * Holds all elements at every depth. Insertion order puts each table before its columns, and
	 * getNodes, link and snapshot iterate in this order.
	 */
	@XmlTransient
	private final Map<String, NodeDef> nodesById = new LinkedHashMap<String, NodeDef>();
	/**
	 * A later enumeration with the same id replaces an earlier one without an error.
	 */
	@XmlTransient
	private final Map<String, EnumerationDef> enumerationsById = new HashMap<String, EnumerationDef>();
	/**
	 * As with enumerations, a repeated action name keeps the later action here, while the actions
	 * list still holds both.
	 */
	@XmlTransient
	private final Map<String, ActionDef> actionsById = new LinkedHashMap<String, ActionDef>();
	@XmlTransient
	private MetaModel metaModel;

	/**
	 * Reads a model definition and checks its expressions and references.
	 * @throws IllegalStateException if the definition cannot be read or names unknown elements
	 */
	public static ModelDef load(InputStream in) {
		ModelDef model = VersionModel.read(ModelDef.class, in);
		// Without this step, node, getNode, enumeration and action find nothing, and no expression
		// has been checked.
		model.link();
		return model;
	}

	/**
	 * Nodes are indexed first and checked afterwards, so an expression may name an element defined
	 * later in the file. Enumeration entries and actions are linked before their checks because
	 * check and namesKnownElements read the finished maps.
	 */
	private void link() {
		link(nodes, null);
		for (EnumerationDef e : enumerations) {
			enumerationsById.put(e.getId(), e);
			for (EnumEntryDef entry : e.getEntries()) {
				entry.model = this;
				// Absent text parameters give an empty list, so nothing is checked.
				check(entry.textParams() == null ? new ArrayList<String>() : Arrays.asList(entry.textParams().split(";")));
				check(Arrays.asList(entry.included()));
			}
		}
		for (ActionDef action : actions) {
			action.link(this);
			actionsById.put(action.getName(), action);
		}
		for (NodeDef node : nodesById.values()) {
			check(node.expressions());
			// A field that names an enumeration must name one that is defined, or loading fails.
			if (node instanceof FieldDef && ((FieldDef) node).enumId() != null && enumeration(((FieldDef) node).enumId()) == null) {
				throw new IllegalStateException("unknown enumeration of " + node.getId());
			}
		}
		for (ActionDef action : actions) {
			check(action.expressions());
			if (!action.namesKnownElements()) {
				throw new IllegalStateException("action " + action.getName() + " names an unknown element");
			}
		}
	}

	/**
	 * Ids must be unique across the whole model: a column with the same id as a top-level field,
	 * or as a column of another table, fails as well. Top-level elements get a null parent.
	 */
	private void link(List<NodeDef> list, TableDef parent) {
		for (NodeDef node : list) {
			node.link(this, parent);
			// put returns the element already stored under the id, which is how a duplicate is
			// detected.
			if (nodesById.put(node.getId(), node) != null) {
				throw new IllegalStateException("element " + node.getId() + " is defined twice");
			}
			if (node instanceof TableDef) {
				link(((TableDef) node).getColumns(), (TableDef) node);
			}
		}
	}

	/**
	 * Null entries stand for absent attributes such as an unset enabled rule and are skipped.
	 * Syntax errors surface as IllegalStateException from expression. References may name tables
	 * as well as fields.
	 */
	private void check(List<String> expressions) {
		for (String text : expressions) {
			if (text == null) {
				continue;
			}
			Expression e = expression(text);
			for (String ref : e.getReferences()) {
				if (!nodesById.containsKey(ref)) {
					throw new IllegalStateException("expression '" + text + "' names unknown element " + ref);
				}
			}
		}
	}

	/**
	 * @return the value of a rule expression in a group of a document
	 * @throws IllegalStateException if the expression is not well formed
	 */
	public Object evaluate(String expression, DataModel data, DataPath path) throws GroupException {
		return Scope.evaluate(this, expression, data, path);
	}

	/** @return whether the condition holds in the group; no condition gives the default, a group not in the document false */
	public boolean holds(String condition, boolean byDefault, DataModel data, DataPath path) {
		// Unlike Scope.holds, a GroupException yields false here instead of propagating.
		if (condition == null) {
			return byDefault;
		}
		try {
			return Expression.isTrue(evaluate(condition, data, path));
		} catch (GroupException e) {
			return false;
		}
	}

	Expression expression(String text) {
		try {
			// The text is parsed again on each call; no parsed expression is kept.
			return Expression.parse(text);
		} catch (ParseError e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public String getId() {
		return id;
	}

	public MetaModel getMetaModel() {
		return metaModel;
	}

	/** Gives the model the meta model whose texts its labels and enumerations use. */
	public void setMetaModel(MetaModel metaModel) {
		this.metaModel = metaModel;
	}

	/**
	 * Fails loudly for an unknown id, whereas getNode only logs and returns null.
	 */
	NodeDef node(String nodeId) {
		NodeDef node = nodesById.get(nodeId);
		if (node == null) {
			throw new IllegalStateException("unknown element " + nodeId);
		}
		return node;
	}

	EnumerationDef enumeration(String enumId) {
		return enumerationsById.get(enumId);
	}

	@Override
	public EnumerationDef getEnumeration(String enumId) {
		return enumeration(enumId);
	}

	/** @return the action, or null */
	public ActionDef action(String actionId) {
		return actionsById.get(actionId);
	}

	@Override
	public Object getAction(String actionId) {
		return action(actionId);
	}

	public List<ActionDef> getActions() {
		return actions;
	}

	@Override
	public ModelNode getNode(String nodeId, boolean optional) {
		// Returns null for an unknown id either way; optional only decides whether an error is
		// logged.
		NodeDef node = nodesById.get(nodeId);
		if (node == null && !optional) {
			LOG.error("no element {} in model {}", nodeId, id);
		}
		return node;
	}

	@Override
	public List<ModelNode> getNodes() {
		// A copy, so callers cannot change the index.
		return new ArrayList<ModelNode>(nodesById.values());
	}

	@Override
	public DataPath getValueContext(DataModel data, DataPath path, String operation)
			throws ContextException, ParseError, IllegalReferenceException {
		DataPath result = path;
		if (operation == null || operation.trim().isEmpty()) {
			return result;
		}
		int position = 0;
		// The limit -1 keeps empty steps, so "items[0]/" or "a//b" fails with a ParseError instead
		// of dropping the empty step. Example "../items[2]" from a row of an outer table: ".."
		// goes to the enclosing group, then the third row of items there is taken, since indexes
		// are zero-based.
		for (String step : operation.split("/", -1)) {
			String s = step.trim();
			if (s.equals("..")) {
				result = enclosing(result);
			} else if (s.matches("[A-Za-z_][A-Za-z0-9_.]*\\[\\d+\\]")) {
				String tableId = s.substring(0, s.indexOf('['));
				int index = Integer.parseInt(s.substring(s.indexOf('[') + 1, s.length() - 1));
				NodeDef node = nodesById.get(tableId);
				if (!(node instanceof TableDef)) {
					throw new IllegalReferenceException(tableId);
				}
				// The table must be defined at the level of the current group, meaning its
				// enclosing table ids equal the path's keys.
				if (!node.isAtLevel(result)) {
					throw new ContextException(tableId + " is no table of " + result);
				}
				try {
					List<DataPath> rows = data.getList(result, tableId).getRows();
					if (index >= rows.size()) {
						throw new ContextException(tableId + " has no row " + index);
					}
					result = rows.get(index);
				} catch (GroupException e) {
					throw new ContextException(e.getMessage());
				}
			} else {
				throw new ParseError(operation, position, "'..' or table[index] expected");
			}
			// Uses the untrimmed step plus one for the '/', so the position given in a ParseError
			// points into the original text.
			position += step.length() + 1;
		}
		return result;
	}

	/** @return the group that encloses the row the path names: without its innermost table */
	private DataPath enclosing(DataPath path) throws ContextException {
		// Picks the path key whose element has the most enclosing tables. Example: {outer: r1,
		// inner: r3}, where inner sits in outer, gives inner (1 table against 0), and the result
		// is {outer: r1}. Keys that are not element ids are ignored, and on a tie the first key
		// wins because the comparison is strict.
		String innermost = null;
		for (String key : path.getValues().keySet()) {
			NodeDef node = nodesById.get(key);
			if (node != null && (innermost == null || node.tableIds().size() > nodesById.get(innermost).tableIds().size())) {
				innermost = key;
			}
		}
		// DataPath.GLOBAL has no keys, so ".." at the document level fails.
		if (innermost == null) {
			throw new ContextException("the document level has no enclosing group");
		}
		return path.without(innermost);
	}

	@Override
	public void initializeValueBase(DataModel data) {
		// The version is set before the defaults are filled.
		data.setVersion(minorVersion);
		try {
			initialize(data, DataPath.GLOBAL, nodes);
		} catch (GroupException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets the default values of the elements of a new group and creates the minimum of rows. */
	void initialize(DataModel data, DataPath group, List<NodeDef> elements) throws GroupException {
		// Fields are set in list order, so a default expression that reads an earlier field of the
		// same group sees its default. A null default leaves the field unset.
		for (NodeDef node : elements) {
			if (node instanceof FieldDef) {
				Object value = ((FieldDef) node).defaultValue(data, group);
				if (value != null) {
					data.setValue(group, node.getId(), value);
				}
			}
		}
		// Rows come after the fields, and each new row is initialized recursively, which also
		// fills nested tables.
		ensureMinimumRows(data, group, elements);
	}

	/** Creates the minimum rows that a document read from a file may lack, with their defaults. */
	public void ensureMinimumRows(DataModel data) {
		try {
			ensureMinimumRows(data, DataPath.GLOBAL, nodes);
		} catch (GroupException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Existing rows are kept. Missing rows are appended, and then every row, old and new, is
	 * descended into for its own nested tables.
	 */
	private void ensureMinimumRows(DataModel data, DataPath group, List<NodeDef> elements) throws GroupException {
		for (NodeDef node : elements) {
			if (node instanceof TableDef) {
				TableDef table = (TableDef) node;
				while (data.getList(group, table.getId()).size() < table.getMinEntries(data, group)) {
					// The new row goes at the end, since its index is the current size.
					DataPath row = data.insertRow(group, table.getId(), data.getList(group, table.getId()).size());
					initialize(data, row, table.getColumns());
				}
				for (DataPath row : data.getList(group, table.getId()).getRows()) {
					ensureMinimumRows(data, row, table.getColumns());
				}
			}
		}
	}

	@Override
	public int getMinorVersion() {
		return minorVersion;
	}

	@Override
	public void runInitialActions(DataModel data, ExecutionLog log, Locale locale) {
		// Initial actions run in definition order at the document level. Each gets its own
		// ChangeCollector, so its changes are not passed on. A failure is logged and the next
		// action still runs.
		for (ActionDef action : actions) {
			if (action.isInitial()) {
				try {
					action.execute(this, data, DataPath.GLOBAL, new ChangeCollector(), locale);
				} catch (Exception e) {
					log.error("initial action " + action.getName() + " failed", e);
				}
			}
		}
	}

	@Override
	public void updateValueBaseVersion(DataModel data) {
		data.setVersion(minorVersion);
	}

	@Override
	public boolean wasPreviousYearDataImported(DataModel data) {
		return !data.getKeys(true).isEmpty();
	}

	/** @return the groups of the element's level: all of them, or those within or above the given path */
	public List<DataPath> groups(DataModel data, DataPath within, ModelNode node) throws GroupException {
		// The groups are expanded one enclosing table at a time, outermost first. Each group is
		// replaced by its rows, or by the one row within names for that table. Example: a field in
		// inner, which sits in outer, with within {outer: r1}: [GLOBAL] becomes [{outer: r1}],
		// then every inner row of r1. With a null within, all groups are returned. node must be a
		// NodeDef.
		List<DataPath> groups = new ArrayList<DataPath>();
		groups.add(DataPath.GLOBAL);
		for (String table : ((NodeDef) node).tableIds()) {
			List<DataPath> rows = new ArrayList<DataPath>();
			for (DataPath group : groups) {
				Object row = within == null ? null : within.getValues().get(table);
				if (row != null) {
					rows.add(group.with(table, row));
				} else {
					rows.addAll(data.getList(group, table).getRows());
				}
			}
			groups = rows;
		}
		return groups;
	}

	/** @return the calculated value, enablement and visibility of each dependent field in each group */
	Map<DataItemKey, List<Object>> snapshot(DataModel data) throws GroupException {
		Map<DataItemKey, List<Object>> state = new HashMap<DataItemKey, List<Object>>();
		for (NodeDef node : nodesById.values()) {
			// Only fields with at least one non-null expression count. For each one, the list
			// holds its value, enablement and visibility in that order, per group.
			if (node instanceof FieldDef && Collections.frequency(node.expressions(), null) < node.expressions().size()) {
				FieldDef field = (FieldDef) node;
				for (DataPath group : groups(data, null, node)) {
					state.put(new DataItemKey(group, node.getId()),
							Arrays.asList(field.getValue(data, group), field.isEnabled(data, group), field.isVisible(data, group)));
				}
			}
		}
		return state;
	}

	/** Reports each dependent field whose state is not as in the snapshot. */
	void report(Map<DataItemKey, List<Object>> before, DataModel data, ChangeCollector collector) throws GroupException {
		for (Map.Entry<DataItemKey, List<Object>> e : snapshot(data).entrySet()) {
			// A key only present after the change, such as a field in a new row, compares against
			// null and is reported. Keys that disappeared, as with a deleted row, are not.
			if (!e.getValue().equals(before.get(e.getKey()))) {
				collector.changed(e.getKey());
			}
		}
	}
}
