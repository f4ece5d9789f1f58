/*
 * The stream variants parse the XML and hand it to the Document variants, with the password
 * ignored. Both paths first check that the root element is the mapping's root. Categories are
 * found by evaluating the mapping's XPaths against the document. importData checks the tax year,
 * then sets each chosen field from the text of its first matching element and rebuilds each chosen
 * table from its row elements. All of this goes through one ChangeCollector and
 * ModelEntry.updateValue with the IMPORT origin. Constraint and context failures become
 * ImportProblems, while AHV13, year and root failures throw.
 */
package com.calbetra.imports;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.exports.xpath.jaxb.ExportMapping;
import com.calbetra.exports.xpath.jaxb.FieldMapping;
import com.calbetra.exports.xpath.jaxb.TableMapping;
import com.calbetra.imports.exception.AHV13ImportException;
import com.calbetra.imports.exception.ImportValueException;
import com.calbetra.imports.exception.YearImportException;
import com.calbetra.model.ConstraintsException;
import com.calbetra.model.ContextException;
import com.calbetra.model.ListModel;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelEntry;

/**
 * Reads an XML document, as the XML exporter writes it, through the export mapping into the
 * values of a document: each mapped element sets its field as an import would, and the row
 * elements of a chosen table replace its rows. What the source does not hold stays as it is. As
 * master-data importer it imports the categories of master data only, and the session keeps a
 * snapshot after it.
 */
public class XmlDocumentImporter extends MappingImporter {

	/**
	 * Used only to answer isMasterDataImporter; the import itself runs the same either way.
	 */
	private final boolean masterData;
	/**
	 * One evaluator is reused by every call of nodes on this importer.
	 */
	private final XPath xpath = XPathFactory.newInstance().newXPath();

	public XmlDocumentImporter(MetaModel meta, ExportMapping mapping, String year, Set<String> categories, boolean masterData) {
		super(meta, mapping, year, categories);
		this.masterData = masterData;
	}

	@Override
	public boolean isMasterDataImporter() {
		return masterData;
	}

	@Override
	public List<DataCategory> getCategories(Document document, ModelDefinition model, DataModel data)
			throws ImportValueException {
		// The root check comes first, so a document of another mapping gives an
		// ImportValueException rather than an empty list of categories.
		checkRoot(document);
		return categories(document);
	}

	@Override
	protected boolean hasData(Object document, FieldMapping field) {
		// A field has data when its XPath matches at least one node, even one with empty text.
		return nodes(document, mapping.getXPath(field)).getLength() > 0;
	}

	@Override
	protected boolean hasData(Object document, TableMapping table) {
		return nodes(document, mapping.getXPath(table)).getLength() > 0;
	}

	@Override
	public List<ImportProblem> importData(Document document, ModelDefinition model, DataModel data, Set<String> exclusions)
			throws AHV13ImportException, YearImportException, ImportValueException {
		checkRoot(document);
		if (mapping.getYearField() != null) {
			// The year's path is built from the root and the year field's own path. For example,
			// root "r" and field path "a/y" give "/r/a/y". yearPath throws if the year field is
			// not among the mapped fields.
			String yearPath = "/" + mapping.getRoot() + "/" + yearPath();
			NodeList year = nodes(document, yearPath);
			// With no matching element, null is passed, which fails the check whenever the
			// importer has a year.
			checkYear(year.getLength() == 0 ? null : year.item(0).getTextContent(), yearPath);
		}
		List<ImportProblem> problems = new ArrayList<ImportProblem>();
		// One collector gathers the changes of all fields and rows of this import.
		ChangeCollector collector = new ChangeCollector();
		try {
			for (FieldMapping field : mapping.getFields()) {
				if (isChosen(field.getCategory(), exclusions)) {
					String path = mapping.getXPath(field);
					NodeList found = nodes(document, path);
					// Only the first match is used; when nothing matches, the field keeps its
					// value in the document.
					if (found.getLength() > 0) {
						set(model, data, DataPath.GLOBAL, field.getId(), found.item(0).getTextContent(), path, collector, problems);
					}
				}
			}
			for (TableMapping table : mapping.getTables()) {
				if (isChosen(table.getCategory(), exclusions)) {
					importRows(model, data, table, document, collector, problems);
				}
			}
		} catch (GroupException e) {
			throw new IllegalStateException(e);
		}
		return problems;
	}

	/** Replaces the rows of the table by one row per row element, if the source has any. */
	private void importRows(ModelDefinition model, DataModel data, TableMapping table, Document document,
			ChangeCollector collector, List<ImportProblem> problems) throws GroupException, AHV13ImportException {
		String rowPath = mapping.getXPath(table);
		NodeList rows = nodes(document, rowPath);
		// Without row elements the table is left as it is; only a source that holds rows replaces
		// the document's rows.
		if (rows.getLength() == 0) {
			return;
		}
		ListModel list = (ListModel) model.getNode(table.getId(), false);
		// Deleting from the last row down keeps the indices of the rows still to delete valid; for
		// example, 3 rows are deleted as 2, 1, 0.
		for (int i = data.getList(DataPath.GLOBAL, table.getId()).size() - 1; i >= 0; i--) {
			data.deleteRow(DataPath.GLOBAL, table.getId(), i);
		}
		for (int i = 0; i < rows.getLength(); i++) {
			String rowSource = rowPath + "[" + (i + 1) + "]";
			try {
				// When the append is refused, the problem names the 1-based row, and the remaining
				// row elements of this table are skipped; rows already added stay.
				list.appendRow(data, DataPath.GLOBAL, collector);
			} catch (ContextException e) {
				problems.add(new ImportProblem(rowSource, text("import.problem.rows", title(list.getId()), i + 1)));
				break;
			}
			// The appended row is taken as the last row of the list.
			List<DataPath> created = data.getList(DataPath.GLOBAL, table.getId()).getRows();
			DataPath row = created.get(created.size() - 1);
			for (FieldMapping column : table.getColumns()) {
				// The column path is evaluated relative to the i-th row element, not to the
				// document.
				NodeList found = nodes(rows.item(i), column.getPath());
				if (found.getLength() > 0) {
					set(model, data, row, column.getId(), found.item(0).getTextContent(), rowSource + "/" + column.getPath(),
							collector, problems);
				}
			}
		}
	}

	private void set(ModelDefinition model, DataModel data, DataPath path, String id, String text, String source,
			ChangeCollector collector, List<ImportProblem> problems) throws GroupException, AHV13ImportException {
		ModelEntry entry = (ModelEntry) model.getNode(id, false);
		// Checked on the raw text before the update; an AHV13 failure throws out of the whole
		// import, and values already set stay set.
		checkAhv13(entry, data, path, text, source);
		try {
			// The text is passed unconverted; updateValue applies the field's constraints and
			// marks the value as imported.
			entry.updateValue(data, path, text, collector, ModelEntry.Origin.IMPORT);
		} catch (ConstraintsException e) {
			// A broken constraint is reported with its localized reason, while a ContextException
			// contributes its message as it is.
			problems.add(problem(entry, source, e));
		} catch (ContextException e) {
			problems.add(new ImportProblem(source, text("import.problem.value", title(entry), e.getMessage())));
		}
	}

	/**
	 * Takes an id rather than a ModelEntry, so the list node of a table can name its title.
	 */
	private String title(String id) {
		return meta.getFieldTitle(id, Locale.getDefault());
	}

	/** @return the path of the year field's element below the root */
	private String yearPath() {
		for (FieldMapping field : mapping.getFields()) {
			if (field.getId().equals(mapping.getYearField())) {
				return field.getPath();
			}
		}
		// Thrown only when the mapping names a year field that none of its fields has.
		throw new IllegalStateException("the year field " + mapping.getYearField() + " is not mapped");
	}

	/** @throws ImportValueException if the document is not one of the mapping */
	private void checkRoot(Document document) throws ImportValueException {
		// A document without a root element gives null here, which never equals the mapping's root
		// and so fails the check.
		String root = document.getDocumentElement() == null ? null : document.getDocumentElement().getNodeName();
		if (!mapping.getRoot().equals(root)) {
			throw new ImportValueException(new ImportProblem("/" + root, text("import.problem.root", mapping.getRoot(), root)));
		}
	}

	private NodeList nodes(Object context, String path) {
		try {
			// The context is either the whole document or a single row element, which makes column
			// paths relative to their row.
			return (NodeList) xpath.evaluate(path, context, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			// A malformed mapping path is a configuration error, so it surfaces as
			// IllegalStateException and not as an import problem.
			throw new IllegalStateException("the mapping path " + path + " is no XPath", e);
		}
	}

	@Override
	public List<DataCategory> getCategories(InputStream in, char[] password, ModelDefinition model, DataModel data)
			throws IOException, ImportValueException {
		// The password is ignored here.
		return getCategories(parse(in), model, data);
	}

	@Override
	public List<ImportProblem> importData(InputStream in, char[] password, ModelDefinition model, DataModel data,
			Set<String> exclusions) throws IOException, AHV13ImportException, YearImportException, ImportValueException {
		return importData(parse(in), model, data, exclusions);
	}

	/** @return the XML document of the stream; the password is not used, XML documents are not protected */
	private static Document parse(InputStream in) throws IOException {
		try {
			// Parser errors and configuration errors both surface as IOException, carrying the
			// parser's message.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("no XML document: " + e.getMessage(), e);
		}
	}
}
