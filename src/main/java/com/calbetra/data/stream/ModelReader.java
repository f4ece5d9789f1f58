/*
 * Parses one JSON document from the stream and fills the given model in a fixed order: header,
 * then table rows with enclosing groups first, then values and imported values. A stream that is
 * not a JSON object with the format marker, or that names another model id, yields false before
 * the model is touched. Any error after that becomes an IOException and can leave the model partly
 * filled.
 */
package com.calbetra.data.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.DataPathImpl;
import com.calbetra.data.GroupException;

/**
 * Reads a document written by {@link ModelWriter} into a data model.
 */
public class ModelReader {

	private final InputStream in;

	public ModelReader(InputStream in) {
		this.in = in;
	}

	/**
	 * @param modelId the model id the document must have, or null for any
	 * @return false if the stream holds no document, or one of another model id
	 */
	public boolean read(DataModel model, char[] modelId) throws IOException {
		JSONObject document;
		try {
			// Only the first JSON value is read; text after it is ignored.
			Object parsed = new JSONTokener(new InputStreamReader(in, StandardCharsets.UTF_8)).nextValue();
			if (!(parsed instanceof JSONObject) || !ModelWriter.FORMAT.equals(((JSONObject) parsed).optString("format"))) {
				return false;
			}
			document = (JSONObject) parsed;
		} catch (JSONException e) {
			return false;
		}
		String id = document.isNull("id") ? null : document.getString("id");
		if (modelId != null && !new String(modelId).equals(id)) {
			return false;
		}
		try {
			// A model that already has an id keeps it.
			if (model.getId() == null) {
				model.setId(id);
			}
			model.setKey(document.isNull("key") ? null : document.getString("key"));
			model.setVersion(document.getInt("version"));
			List<JSONObject> tables = new ArrayList<JSONObject>();
			for (Object table : document.getJSONArray("tables")) {
				tables.add((JSONObject) table);
			}
			// Enclosing tables first, so that every group exists when its tables are set.
			Collections.sort(tables, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					// Fewer entries sort first: table b under {"a":0} is set after table a under
					// the global path that lists row 0.
					return Integer.compare(path(a, "group").getValues().size(), path(b, "group").getValues().size());
				}
			});
			for (JSONObject table : tables) {
				List<Integer> rows = new ArrayList<Integer>();
				for (Object row : table.getJSONArray("rows")) {
					// A non-number row key fails the cast with a ClassCastException, caught below.
					rows.add(((Number) row).intValue());
				}
				model.setRows(path(table, "group"), table.getString("table"), rows);
			}
			for (Object v : document.getJSONArray("values")) {
				JSONObject value = (JSONObject) v;
				model.setValue(path(value, "path"), value.getString("id"), value(value));
			}
			for (Object v : document.getJSONArray("imported")) {
				JSONObject value = (JSONObject) v;
				model.setImportedValue(path(value, "path"), value.getString("id"), value(value));
			}
		} catch (JSONException | GroupException | ClassCastException | IllegalArgumentException e) {
			// Bad casts and unknown value types are caught too, so broken content reaches the
			// caller as IOException.
			throw new IOException("corrupt document: " + e.getMessage(), e);
		}
		return true;
	}

	private static DataPath path(JSONObject object, String name) {
		return new DataPathImpl(object.getString(name));
	}

	private static Object value(JSONObject value) {
		String type = value.getString("type");
		switch (type) {
		case "boolean":
			return value.getBoolean("value");
		case "integer":
			return value.getLong("value");
		case "float":
			// Floats are stored as text, and Double.valueOf restores the digits that
			// Double.toString wrote.
			return Double.valueOf(value.getString("value"));
		case "date":
			String[] ymd = value.getString("value").split("-");
			// The text's month is 1-based and Calendar's 0-based: month 3 becomes Calendar month
			// 2.
			return new GregorianCalendar(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		case "string":
			return value.getString("value");
		default:
			throw new IllegalArgumentException("unknown value type " + type);
		}
	}
}
