package com.calbetra.exports;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.calbetra.data.DataModel;
import com.calbetra.data.DataPath;
import com.calbetra.data.GroupException;
import com.calbetra.exports.xpath.jaxb.ExportMapping;
import com.calbetra.exports.xpath.jaxb.FieldMapping;
import com.calbetra.exports.xpath.jaxb.TableMapping;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelEntry;

/**
 * Writes the document as XML through the export mapping: one element per field with a value,
 * and the row element of a table repeated once per row. The XML importers read it back.
 */
public class XmlExporter implements Exporter {

	private final ExportMapping mapping;

	public XmlExporter(ExportMapping mapping) {
		this.mapping = mapping;
	}

	@Override
	public void exportData(ModelDefinition model, DataModel data, OutputStream out) throws IOException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(mapping.getRoot());
			doc.appendChild(root);
			for (FieldMapping field : mapping.getFields()) {
				write(root, field.getPath(), model, data, DataPath.GLOBAL, field.getId());
			}
			for (TableMapping table : mapping.getTables()) {
				String path = table.getPath();
				int last = path.lastIndexOf('/');
				Element parent = last < 0 ? root : element(root, path.substring(0, last));
				for (DataPath row : data.getList(DataPath.GLOBAL, table.getId()).getRows()) {
					Element rowElement = doc.createElement(path.substring(last + 1));
					parent.appendChild(rowElement);
					for (FieldMapping column : table.getColumns()) {
						write(rowElement, column.getPath(), model, data, row, column.getId());
					}
				}
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(out));
			out.flush();
		} catch (ParserConfigurationException | TransformerException | GroupException e) {
			throw new IOException("cannot export the document: " + e.getMessage(), e);
		}
	}

	/** Writes the field's value at the path below the parent; no element for no value. */
	private void write(Element parent, String path, ModelDefinition model, DataModel data, DataPath group, String id)
			throws GroupException {
		Object value = ((ModelEntry) model.getNode(id, false)).getValue(data, group);
		if (value != null) {
			element(parent, path).setTextContent(text(value));
		}
	}

	/** @return the element at the path below the parent, created where it is missing */
	private static Element element(Element parent, String path) {
		Element current = parent;
		for (String name : path.split("/")) {
			Element child = null;
			for (Node n = current.getFirstChild(); n != null && child == null; n = n.getNextSibling()) {
				if (n instanceof Element && n.getNodeName().equals(name)) {
					child = (Element) n;
				}
			}
			if (child == null) {
				child = current.getOwnerDocument().createElement(name);
				current.appendChild(child);
			}
			current = child;
		}
		return current;
	}

	/** @return the value as the field types read it back: dates as yyyy-MM-dd, numbers plain */
	static String text(Object value) {
		if (value instanceof Calendar) {
			Calendar c = (Calendar) value;
			return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		}
		if (value instanceof Double) {
			return BigDecimal.valueOf((Double) value).toPlainString();
		}
		return value.toString();
	}
}
