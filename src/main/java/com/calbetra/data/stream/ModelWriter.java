package com.calbetra.data.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calbetra.data.DataItemKey;

/**
 * Writes a document in the document file format: one JSON object, UTF-8, with the header fields,
 * the table rows, the values and the imported values. Each value carries its type, so that it
 * reads back as the same Java type.
 */
public class ModelWriter {

	/** The value of the "format" field that marks a document. */
	static final String FORMAT = "fk-document";
	static final int FORMAT_VERSION = 1;

	private final OutputStream out;
	private final JSONObject document = new JSONObject();
	private final JSONArray tables = new JSONArray();
	private final JSONArray values = new JSONArray();
	private final JSONArray imported = new JSONArray();

	public ModelWriter(OutputStream out) {
		this.out = out;
	}

	public void writeHeader(String id, String key, int version) {
		document.put("format", FORMAT).put("formatVersion", FORMAT_VERSION)
				.put("id", id == null ? JSONObject.NULL : id).put("key", key == null ? JSONObject.NULL : key)
				.put("version", version);
	}

	/** Writes the row keys of a table; the key's path is the table's group. */
	public void writeRows(DataItemKey table, List<Integer> rowKeys) {
		tables.put(new JSONObject().put("group", table.getPath().getPath()).put("table", table.getId())
				.put("rows", new JSONArray(rowKeys)));
	}

	public void writeValue(DataItemKey key, Object value, boolean importedValue) {
		JSONObject v = new JSONObject().put("path", key.getPath().getPath()).put("id", key.getId());
		if (value instanceof Calendar) {
			Calendar c = (Calendar) value;
			v.put("type", "date").put("value", String.format("%04d-%02d-%02d", c.get(Calendar.YEAR),
					c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
		} else if (value instanceof Boolean) {
			v.put("type", "boolean").put("value", value);
		} else if (value instanceof Long) {
			v.put("type", "integer").put("value", value);
		} else if (value instanceof Double) {
			v.put("type", "float").put("value", value.toString());
		} else {
			v.put("type", "string").put("value", String.valueOf(value));
		}
		(importedValue ? imported : values).put(v);
	}

	/** Writes the document to the stream and flushes it; the stream stays open. */
	public void flush() throws IOException {
		document.put("tables", tables).put("values", values).put("imported", imported);
		Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		document.write(writer);
		writer.flush();
	}
}
