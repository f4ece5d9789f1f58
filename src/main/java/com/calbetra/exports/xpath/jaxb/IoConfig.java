package com.calbetra.exports.xpath.jaxb;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.calbetra.core.MetaModel;
import com.calbetra.core.VersionModel;
import com.calbetra.data.DataModel;
import com.calbetra.exports.Exporter;
import com.calbetra.exports.XmlExporter;
import com.calbetra.forms.printsequence.jaxb.PrintSequenceNode;
import com.calbetra.forms.vouchers.VoucherDefinition;
import com.calbetra.forms.vouchers.VoucherGenerator;
import com.calbetra.importtransfer.jaxb.ImportTransferConfig;
import com.calbetra.importtransfer.model.adapters.ImportTransferModelAdapter;
import com.calbetra.imports.IImport;
import com.calbetra.imports.PreviousYearImporter;
import com.calbetra.imports.XmlDocumentImporter;
import com.calbetra.model.adapter.IModelAdapter;
import com.calbetra.model.xml.ModelDef;
import com.calbetra.securities.model.adapter.SecuritiesListAdapter;
import com.calbetra.taxstatement.model.adapters.TaxStatementAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The import, export and print configuration of a version, read from its io.xml: the export
 * mapping, the importers and export formats, the print sequences, the import-transfer dialogs,
 * the vouchers and the model adapters. It answers the meta model's methods of these.
 */
@XmlRootElement(name = "io")
@XmlAccessorType(XmlAccessType.FIELD)
public class IoConfig {

	/** An export format: the document written as XML through the export mapping. */
	@XmlAccessorType(XmlAccessType.FIELD)
	static class ExporterEntry {
		@XmlAttribute(required = true)
		String format;
	}

	private static final Map<String, IoConfig> VERSIONS = new HashMap<String, IoConfig>();

	@XmlElement(required = true)
	private ExportMapping exportMapping;
	@XmlElement(name = "importer")
	private List<ImporterConfig> importers = new ArrayList<ImporterConfig>();
	@XmlElement(name = "exporter")
	private List<ExporterEntry> exporters = new ArrayList<ExporterEntry>();
	@XmlElement(name = "printSequence")
	private List<PrintSequenceNode> printSequences = new ArrayList<PrintSequenceNode>();
	@XmlElement
	private ImportTransferConfig importTransfer;
	@XmlElementWrapper(name = "vouchers")
	@XmlElement(name = "voucher")
	private List<VoucherDefinition> vouchers = new ArrayList<VoucherDefinition>();
	@XmlElement(name = "adapter")
	private List<AdapterConfig> adapters = new ArrayList<AdapterConfig>();

	/**
	 * @return the configuration of the version, read once from /versions/&lt;version&gt;/io.xml
	 * @throws IllegalStateException if the version has none or it cannot be read
	 */
	public static synchronized IoConfig forVersion(String version) {
		IoConfig config = VERSIONS.get(version);
		if (config == null) {
			try (InputStream in = IoConfig.class.getResourceAsStream("/versions/" + version + "/io.xml")) {
				if (in == null) {
					throw new IllegalStateException("missing resource /versions/" + version + "/io.xml");
				}
				config = VersionModel.read(IoConfig.class, in);
			} catch (IOException e) {
				throw new IllegalStateException("cannot read /versions/" + version + "/io.xml", e);
			}
			VERSIONS.put(version, config);
		}
		return config;
	}

	/** @return the importer of the name, or null if the version has none */
	public IImport getImporter(MetaModel meta, String name) {
		for (ImporterConfig importer : importers) {
			if (importer.name.equals(name)) {
				Set<String> categories = importer.categories == null ? null : new HashSet<String>(importer.categories);
				switch (importer.type) {
				case PREVIOUS_YEAR:
					return new PreviousYearImporter(meta, exportMapping, importer.year, categories);
				default:
					return new XmlDocumentImporter(meta, exportMapping, importer.year, categories,
							importer.type == ImporterConfig.ImporterType.MASTER_DATA);
				}
			}
		}
		return null;
	}

	public ExportMapping getExportMapping() {
		return exportMapping;
	}

	/**
	 * @return the exporter of the format
	 * @throws IllegalArgumentException if the version has no such export format
	 */
	public Exporter getExporter(String format) {
		for (ExporterEntry exporter : exporters) {
			if (exporter.format.equals(format)) {
				return new XmlExporter(exportMapping);
			}
		}
		throw new IllegalArgumentException("no export format " + format);
	}

	/** @return the adapter of the dialog's presentation model, or null if the dialog has none */
	public IModelAdapter createModelAdapter(MetaModel meta, String dialogId, DataModel data) {
		for (AdapterConfig adapter : adapters) {
			if (dialogId.equals(adapter.dialog)) {
				return create(meta, adapter, data);
			}
		}
		return null;
	}

	/** @return the adapter of the kind, e.g. "securities.wv", or null if the version has none */
	public IModelAdapter getAdapter(MetaModel meta, String kind, DataModel data) {
		for (AdapterConfig adapter : adapters) {
			if (kind.equals(adapter.kind)) {
				return create(meta, adapter, data);
			}
		}
		return null;
	}

	private IModelAdapter create(MetaModel meta, AdapterConfig adapter, DataModel data) {
		String modelId = adapter.model != null ? adapter.model : meta.getName();
		switch (adapter.type) {
		case SECURITIES_LIST:
			return new SecuritiesListAdapter(meta, modelId, data, adapter.table, adapter.columns, adapter.textKey,
					adapter.isinColumn, adapter.nameColumn);
		case IMPORT_TRANSFER:
			return new ImportTransferModelAdapter(modelId, meta.getModelDefinition(), data);
		default:
			return new TaxStatementAdapter(modelId, meta.getModelDefinition(), data, new XmlDocumentImporter(meta,
					exportMapping, null, Collections.singleton(tableCategory(adapter.table)), false), adapter.table);
		}
	}

	private String tableCategory(String tableId) {
		for (TableMapping table : exportMapping.getTables()) {
			if (table.getId().equals(tableId)) {
				return table.getCategory();
			}
		}
		throw new IllegalStateException("the table " + tableId + " is not in the export mapping");
	}

	public VoucherGenerator getVoucherGenerator(MetaModel meta) {
		return new VoucherGenerator(vouchers, (ModelDef) meta.getModelDefinition());
	}

	/** @return the text of the voucher with its parameters */
	public String getVoucherText(MetaModel meta, String key, Locale locale, Object[] params) {
		return meta.formatText(locale, key, false, params);
	}

	/** @return the import-transfer dialogs, or null if the version has none */
	public ImportTransferConfig getImportTransferConfig() {
		return importTransfer;
	}

	/** @return the print sequence, or null if the version has none of the id */
	public PrintSequenceNode getPrintSequence(String id) {
		for (PrintSequenceNode sequence : printSequences) {
			if (sequence.getId().equals(id)) {
				return sequence;
			}
		}
		return null;
	}
}
