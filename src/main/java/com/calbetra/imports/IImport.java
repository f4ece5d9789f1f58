package com.calbetra.imports;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

import com.calbetra.core.protection.PasswordException;
import com.calbetra.data.DataModel;
import com.calbetra.imports.exception.AHV13ImportException;
import com.calbetra.imports.exception.ImportValueException;
import com.calbetra.imports.exception.YearImportException;
import com.calbetra.model.ModelDefinition;

/**
 * An importer of a version: it reads a source, an XML document or a stream, into a document of
 * the version, by data categories that the user may leave out.
 */
public interface IImport {

	/** @return the data categories that the source holds data of */
	List<DataCategory> getCategories(Document source, ModelDefinition model, DataModel data) throws ImportValueException;

	/**
	 * Imports the source into the document.
	 * @param exclusions ids of the categories to leave out, or null for none
	 * @return the problems of values that could not be imported
	 */
	List<ImportProblem> importData(Document source, ModelDefinition model, DataModel data, Set<String> exclusions)
			throws AHV13ImportException, YearImportException, ImportValueException;

	/**
	 * @param password the password of a protected source, or null
	 * @return the data categories that the source holds data of
	 */
	List<DataCategory> getCategories(InputStream source, char[] password, ModelDefinition model, DataModel data)
			throws IOException, PasswordException, ImportValueException;

	/** As {@link #importData(Document, ModelDefinition, DataModel, Set)}, from a stream. */
	List<ImportProblem> importData(InputStream source, char[] password, ModelDefinition model, DataModel data,
			Set<String> exclusions)
			throws IOException, PasswordException, AHV13ImportException, YearImportException, ImportValueException;

	/** @return whether the importer imports master data, of which the session keeps a snapshot */
	boolean isMasterDataImporter();
}
