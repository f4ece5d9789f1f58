/*
 * The whole stream is read into memory, checked against a password by ProtectedDocument, and
 * filled into a fresh DefaultDataModel by ModelReader. Categories are offered when that source has
 * a global value for one of their fields or at least one row in one of their tables. importData
 * first checks the tax year, then copies the chosen global fields, then each chosen table row by
 * row, matched by index. Values are converted to the target field's type and set as imported
 * values. A conversion failure becomes an ImportProblem, while an AHV13 failure throws and ends
 * the import.
 */
package com.calbetra.imports;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.w3c.dom.Document;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.core.MetaModel;
import com.calbetra.core.protection.PasswordException;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.DefaultDataModel;
import com.calbetra.data.GroupException;
import com.calbetra.data.stream.ModelReader;
import com.calbetra.exports.xpath.jaxb.ExportMapping;
import com.calbetra.exports.xpath.jaxb.FieldMapping;
import com.calbetra.exports.xpath.jaxb.TableMapping;
import com.calbetra.field.FieldType;
import com.calbetra.field.FieldTypeRegistry;
import com.calbetra.imports.exception.AHV13ImportException;
import com.calbetra.imports.exception.ImportValueException;
import com.calbetra.imports.exception.YearImportException;
import com.calbetra.model.ContextException;
import com.calbetra.model.ListModel;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelEntry;

/**
 * Reads the document file of an earlier year, as ModelWriter writes it and optionally protected
 * by a password (see {@link ProtectedDocument}), and copies the values of the chosen categories
 * of the export mapping into the document as imported values. The rows of a table are matched
 * by their position; missing rows are appended.
 */
public class PreviousYearImporter extends MappingImporter {

	public PreviousYearImporter(MetaModel meta, ExportMapping mapping, String year, Set<String> categories) {
		super(meta, mapping, year, categories);
	}

	@Override
	public List<DataCategory> getCategories(InputStream in, char[] password, ModelDefinition model, DataModel data)
			throws IOException, PasswordException, ImportValueException {
		// The stream is consumed here, so getCategories and importData each need a stream of their
		// own; model and data are not used.
		DataModel source = read(in, password);
		return categories(source);
	}

	@Override
	protected boolean hasData(Object source, FieldMapping field) {
		// Only the global path is looked at; a field whose value is null counts as holding no
		// data.
		return value((DataModel) source, DataPath.GLOBAL, field.getId()) != null;
	}

	@Override
	protected boolean hasData(Object source, TableMapping table) {
		// A table counts as having data as soon as it has one row, even if every cell of that row
		// is empty.
		return rows((DataModel) source, table.getId()).size() > 0;
	}

	@Override
	public List<ImportProblem> importData(InputStream in, char[] password, ModelDefinition model, DataModel data,
			Set<String> exclusions)
			throws IOException, PasswordException, AHV13ImportException, YearImportException, ImportValueException {
		DataModel source = read(in, password);
		// The year is checked only when the mapping names a year field; the field id, not an
		// XPath, serves as the place of the problem.
		if (mapping.getYearField() != null) {
			checkYear(value(source, DataPath.GLOBAL, mapping.getYearField()), mapping.getYearField());
		}
		List<ImportProblem> problems = new ArrayList<ImportProblem>();
		// GroupException from the data model is wrapped as IllegalStateException, so it reaches
		// the caller unchecked.
		try {
			for (FieldMapping field : mapping.getFields()) {
				// A field of a category that lies outside the importer's categories, or that is
				// excluded and not required, is skipped.
				if (isChosen(field.getCategory(), exclusions)) {
					copy(model, source, DataPath.GLOBAL, data, DataPath.GLOBAL, field.getId(), mapping.getXPath(field), problems);
				}
			}
			for (TableMapping table : mapping.getTables()) {
				if (isChosen(table.getCategory(), exclusions)) {
					copyRows(model, source, data, table, problems);
				}
			}
		} catch (GroupException e) {
			throw new IllegalStateException(e);
		}
		return problems;
	}

	private void copyRows(ModelDefinition model, DataModel source, DataModel data, TableMapping table,
			List<ImportProblem> problems) throws GroupException, AHV13ImportException {
		// The table id must name a list node of the model, or the cast fails.
		ListModel list = (ListModel) model.getNode(table.getId(), false);
		List<DataPath> sourceRows = rows(source, table.getId());
		for (int i = 0; i < sourceRows.size(); i++) {
			// The size is read again each turn because appendRow grows the list. For example, with
			// 1 row in the document and 3 in the source: i=0 reuses row 0, i=1 appends, and i=2
			// appends. Rows beyond the source's count are left as they are.
			if (data.getList(DataPath.GLOBAL, table.getId()).size() <= i) {
				try {
					// Each append gets a new collector, and its changes are not kept by this
					// method.
					list.appendRow(data, DataPath.GLOBAL, new ChangeCollector());
				} catch (ContextException e) {
					// The row number in the place and in the text is 1-based. The break stops this
					// table only; later tables are still copied.
					problems.add(new ImportProblem(mapping.getXPath(table) + "[" + (i + 1) + "]",
							text("import.problem.rows", meta.getFieldTitle(table.getId(), Locale.getDefault()), i + 1)));
					break;
				}
			}
			// Row i exists here, either from before or from the append above.
			DataPath row = data.getList(DataPath.GLOBAL, table.getId()).getRow(i);
			for (FieldMapping column : table.getColumns()) {
				// The place is the table's XPath with the row index and the column path, e.g. for
				// i=1 it is the table XPath followed by "[2]/" and the column path.
				copy(model, source, sourceRows.get(i), data, row, column.getId(),
						mapping.getXPath(table) + "[" + (i + 1) + "]/" + column.getPath(), problems);
			}
		}
	}

	/**
	 * Sets the source's value of the field as the imported value of the field in the document.
	 * @param where the place of the value, as the XPath of its element in the XML form
	 */
	private void copy(ModelDefinition model, DataModel source, DataPath sourcePath, DataModel data, DataPath path,
			String id, String where, List<ImportProblem> problems) throws GroupException, AHV13ImportException {
		// A value that is missing in the source leaves the field in the document unchanged.
		Object value = source.getValue(sourcePath, id);
		if (value == null) {
			return;
		}
		ModelEntry entry = (ModelEntry) model.getNode(id, false);
		// Checked before conversion; an AHV13 failure throws out of the whole import, and values
		// already set stay set.
		checkAhv13(entry, data, path, value, where);
		// The type comes from the target field's constraints at this path, so conversion follows
		// the document's definition, not the source's.
		FieldType type = FieldTypeRegistry.get(entry.getConstraints(data, path).getValueType());
		try {
			// A value that the type cannot convert throws IllegalArgumentException and becomes a
			// problem instead of being set.
			data.setImportedValue(path, id, type.convert(value));
		} catch (IllegalArgumentException e) {
			// The expected format is the text of the key "import.format." followed by the value
			// type.
			String expected = meta.formatText(Locale.getDefault(), "import.format." + type.getValueType(), true);
			problems.add(new ImportProblem(where, text("import.problem.value", title(entry),
					text(entry.getWrongFormatMessageCode(data, path), value, expected))));
		}
	}

	/**
	 * @return the document of the file
	 * @throws ImportValueException if the file holds no document
	 */
	private DataModel read(InputStream in, char[] password) throws IOException, PasswordException, ImportValueException {
		// The stream is read to its end in 8192-byte chunks but not closed here, so the caller
		// keeps owning it.
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			file.write(buffer, 0, n);
		}
		DataModel source = new DefaultDataModel();
		// A protected file with a missing or wrong password throws PasswordException before any
		// reading; a file without the header is read as it is. A false result from ModelReader
		// means the file holds no document.
		if (!new ModelReader(ProtectedDocument.open(file.toByteArray(), password)).read(source, null)) {
			throw new ImportValueException(new ImportProblem("", text("import.problem.noDocument")));
		}
		return source;
	}

	/**
	 * Wraps GroupException so that the hasData checks can stay free of checked exceptions.
	 */
	private static Object value(DataModel source, DataPath path, String id) {
		try {
			return source.getValue(path, id);
		} catch (GroupException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The rows are those of the global table; an empty list means the source has no rows of it.
	 */
	private static List<DataPath> rows(DataModel source, String tableId) {
		try {
			return source.getList(DataPath.GLOBAL, tableId).getRows();
		} catch (GroupException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The previous year is read from document files only. */
	@Override
	public List<DataCategory> getCategories(Document source, ModelDefinition model, DataModel data) {
		// Both Document methods always throw, so callers must use the stream variants with this
		// importer.
		throw new UnsupportedOperationException("the previous-year importer reads document files, not XML documents");
	}

	@Override
	public List<ImportProblem> importData(Document source, ModelDefinition model, DataModel data, Set<String> exclusions) {
		throw new UnsupportedOperationException("the previous-year importer reads document files, not XML documents");
	}
}
