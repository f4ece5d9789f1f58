package com.calbetra.imports;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.fk.api.ConfigProperty;
import com.calbetra.fk.api.FunctionalKernel;
import com.calbetra.data.DataPath;
import com.calbetra.exports.xpath.jaxb.ExportMapping;
import com.calbetra.exports.xpath.jaxb.FieldMapping;
import com.calbetra.exports.xpath.jaxb.TableMapping;
import com.calbetra.imports.exception.AHV13ImportException;
import com.calbetra.imports.exception.YearImportException;
import com.calbetra.model.ConstraintsException;
import com.calbetra.model.ModelEntry;
import com.calbetra.model.constraints.Constraints;
import com.calbetra.model.constraints.TextConstraints;
import com.calbetra.model.constraints.TextConstraints.StandardPattern;

/**
 * What the importers of a version share: the export mapping they read through, its categories,
 * the check of the tax year and of AHV13 numbers, and the texts of their problems.
 */
public abstract class MappingImporter implements IImport {

	protected final MetaModel meta;
	protected final ExportMapping mapping;
	private final String year;
	private final Set<String> categories;

	/**
	 * @param year the tax year the source must be of, or null for any
	 * @param categories the ids of the categories the importer imports, or null for all
	 */
	protected MappingImporter(MetaModel meta, ExportMapping mapping, String year, Set<String> categories) {
		this.meta = meta;
		this.mapping = mapping;
		this.year = year;
		this.categories = categories;
	}

	@Override
	public boolean isMasterDataImporter() {
		return false;
	}

	/** @return whether the source holds data of the field */
	protected abstract boolean hasData(Object source, FieldMapping field);

	/** @return whether the source holds rows of the table */
	protected abstract boolean hasData(Object source, TableMapping table);

	/** @return the categories of the importer that the source holds data of */
	protected List<DataCategory> categories(Object source) {
		List<DataCategory> result = new ArrayList<DataCategory>();
		for (DataCategory category : mapping.getCategories()) {
			if ((categories == null || categories.contains(category.getId())) && anyField(category.getId(), source)) {
				result.add(category);
			}
		}
		return result;
	}

	/** @return whether a category is imported: it is one of the importer's, and required or not excluded */
	protected boolean isChosen(String categoryId, Set<String> exclusions) {
		if (categories != null && !categories.contains(categoryId)) {
			return false;
		}
		for (DataCategory category : mapping.getCategories()) {
			if (category.getId().equals(categoryId)) {
				return category.isEnabled() || exclusions == null || !exclusions.contains(categoryId);
			}
		}
		return false;
	}

	/** @return whether the source holds data of any field or table of the category */
	private boolean anyField(String categoryId, Object source) {
		for (FieldMapping field : mapping.getFields()) {
			if (categoryId.equals(field.getCategory()) && hasData(source, field)) {
				return true;
			}
		}
		for (TableMapping table : mapping.getTables()) {
			if (categoryId.equals(table.getCategory()) && hasData(source, table)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param actual the year of the source, or null if it has none
	 * @throws YearImportException if the source is not of the importer's year
	 */
	protected void checkYear(Object actual, String source) throws YearImportException {
		if (year != null && (actual == null || !year.equals(actual.toString().trim()))) {
			throw new YearImportException(new ImportProblem(source, text("import.problem.year", year, actual == null ? "" : actual.toString().trim())), year, actual);
		}
	}

	/**
	 * @throws AHV13ImportException if the kernel is configured to validate AHV13 numbers on import,
	 *             the field takes them and the value is not one
	 */
	protected void checkAhv13(ModelEntry entry, DataModel data, DataPath path, Object value, String source)
			throws AHV13ImportException {
		Constraints constraints = entry.getConstraints(data, path);
		if (value != null && Boolean.TRUE.equals(FunctionalKernel.getValue(ConfigProperty.VALIDATE_AHV13_ON_IMPORT))
				&& constraints instanceof TextConstraints
				&& ((TextConstraints) constraints).getStandardPattern() == StandardPattern.AHV13
				&& !StandardPattern.AHV13.matches(value.toString())) {
			throw new AHV13ImportException(new ImportProblem(source, text("import.problem.ahv13", title(entry), value)),
					text("import.ahv13.hint"), entry.getId());
		}
	}

	/** @return the problem of a value that breaks a constraint of its field; a wrong format names the one expected */
	protected ImportProblem problem(ModelEntry entry, String source, ConstraintsException e) {
		String reason = meta.formatText(Locale.getDefault(), e.getMessageKey(), true, e.getMessageArgs());
		return new ImportProblem(source, text("import.problem.value", title(entry), reason != null ? reason : e.getMessageKey()));
	}

	protected String title(ModelEntry entry) {
		return meta.getFieldTitle(entry.getId(), Locale.getDefault());
	}

	protected String text(String key, Object... args) {
		return meta.formatText(Locale.getDefault(), key, false, args);
	}
}
