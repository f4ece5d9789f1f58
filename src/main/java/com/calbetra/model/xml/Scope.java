package com.calbetra.model.xml;

import java.util.ArrayList;
import java.util.List;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.expression.Expression;
import com.calbetra.expression.Resolver;

/**
 * The values of a document as its rules see them from one group: a field id names the field's
 * value in the row of its table that the group lies in.
 */
public class Scope implements Resolver {

	private final ModelDef model;
	private final DataModel data;
	private final DataPath path;

	Scope(ModelDef model, DataModel data, DataPath path) {
		this.model = model;
		this.data = data;
		this.path = path;
	}

	@Override
	public Object get(String id) throws GroupException {
		NodeDef node = model.node(id);
		if (!(node instanceof FieldDef)) {
			throw new IllegalStateException(id + " is no field");
		}
		return ((FieldDef) node).getValue(data, node.levelPath(path));
	}

	@Override
	public List<Resolver> rows(String id) throws GroupException {
		NodeDef node = model.node(id);
		TableDef table = node instanceof TableDef ? (TableDef) node : node.table();
		if (table == null) {
			throw new IllegalStateException(id + " is not within a table");
		}
		List<Resolver> rows = new ArrayList<Resolver>();
		for (DataPath row : data.getList(table.levelPath(path), table.getId()).getRows()) {
			rows.add(new Scope(model, data, row));
		}
		return rows;
	}

	/** @return the value of the expression, null for no expression */
	static Object evaluate(ModelDef model, String expression, DataModel data, DataPath path) throws GroupException {
		return expression == null ? null : model.expression(expression).evaluate(new Scope(model, data, path));
	}

	/** @return the expressions of a list "a; b; c", none for no list */
	public static String[] expressions(String list) {
		String[] expressions = list == null ? new String[0] : list.split(";");
		for (int i = 0; i < expressions.length; i++) {
			expressions[i] = expressions[i].trim();
		}
		return expressions;
	}

	/** @return the values of the expressions of a list "a; b; c" in the group, none for no list */
	public static Object[] values(ModelDef model, String list, DataModel data, DataPath path) throws GroupException {
		String[] expressions = expressions(list);
		Object[] values = new Object[expressions.length];
		for (int i = 0; i < expressions.length; i++) {
			values[i] = evaluate(model, expressions[i], data, path);
		}
		return values;
	}

	/** @return whether the condition holds; no condition holds */
	static boolean holds(ModelDef model, String condition, DataModel data, DataPath path) throws GroupException {
		return condition == null || Expression.isTrue(evaluate(model, condition, data, path));
	}
}
