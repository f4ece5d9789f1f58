/*
 * A stream-based importer. importFields reads the field list from an InputStream, and
 * importRecords loads records into a FormSession and returns ErrorDescriptors for the problems
 * found. The password is passed as a char array. The four importRecords overloads combine an
 * optional stopSeverity and an optional set of exclusions. Each overload can throw
 * AHV13ImportException or YearImportException, besides ImportException and IOException.
 */
package com.calbetra.fk.api.importer;

import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.validation.MessageSeverity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

public interface Importer {
	public List<ImportedField> importFields(FormSession session,
			InputStream in, char[] password) throws ImportException,
			IOException;

	public List<ErrorDescriptor> importRecords(FormSession session,
			InputStream in, char[] password) throws ImportException,
			AHV13ImportException, YearImportException, IOException;

	public List<ErrorDescriptor> importRecords(FormSession session,
			InputStream in, char[] password, Set<String> exclusions)
			throws ImportException, AHV13ImportException,
			YearImportException, IOException;

	/**
	 * stopSeverity and exclusions are optional extras, offered alone and together across the
	 * overloads.
	 */
	public List<ErrorDescriptor> importRecords(FormSession session,
			InputStream in, char[] password, MessageSeverity stopSeverity)
			throws ImportException, AHV13ImportException,
			YearImportException, IOException;

	/**
	 * The overload that takes both a stop severity and a set of exclusions, so the other overloads
	 * are its narrower forms.
	 */
	public List<ErrorDescriptor> importRecords(FormSession session,
			InputStream in, char[] password, MessageSeverity stopSeverity,
			Set<String> exclusions) throws ImportException,
			AHV13ImportException, YearImportException, IOException;
}
