/*
 * The DOM form of Importer: parseFields and parseRecords take a parsed W3C Document instead of a
 * stream and password, and they declare no IOException. The four parseRecords overloads match
 * importRecords by adding exclusions, a stopSeverity or both. They report problems as a list of
 * ErrorDescriptors.
 */
package com.calbetra.fk.api.importer;

import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.validation.MessageSeverity;

import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

public interface XmlImporter {

	public List<ImportedField> parseFields(FormSession session,
			Document document) throws ImportException;

	public List<ErrorDescriptor> parseRecords(FormSession session,
			Document document) throws ImportException,
			AHV13ImportException, YearImportException;

	public List<ErrorDescriptor> parseRecords(FormSession session,
			Document document, Set<String> exclusions)
			throws ImportException, AHV13ImportException,
			YearImportException;

	public List<ErrorDescriptor> parseRecords(FormSession session,
			Document document, MessageSeverity stopSeverity)
			throws ImportException, AHV13ImportException,
			YearImportException;

	/**
	 * The overload that combines stopSeverity and exclusions.
	 */
	public List<ErrorDescriptor> parseRecords(FormSession session,
			Document document, MessageSeverity stopSeverity,
			Set<String> exclusions) throws ImportException, AHV13ImportException,
			YearImportException;
}
