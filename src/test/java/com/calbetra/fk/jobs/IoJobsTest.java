/*
 * Covers import, export, printing, voucher notices and the securities lists of the sample version,
 * each test on sessions from Kernel.session(). The FILLED declaration is parsed into a DOM and
 * passed to an XmlImporter selected by a target name; the importer returns one error descriptor
 * per value it could not take, and filled() asserts that list is empty. Test order uses
 * OrderAnnotation, and only the shutdown test carries an order, the largest int. Unannotated
 * methods get a smaller default order, so the shutdown runs last, after the formatter tests that
 * read securities names from the database.
 */
package com.calbetra.fk.jobs;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.w3c.dom.Document;

import com.calbetra.core.MetaModel;
import com.calbetra.core.securities.SecuritiesConnector;
import com.calbetra.core.securities.SecuritiesVersionRegistry;
import com.calbetra.fk.api.FunctionalKernel;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Input;
import com.calbetra.fk.api.data.ItemSet;
import com.calbetra.fk.api.descriptor.DescriptorInfo;
import com.calbetra.fk.api.ConfigProperty;
import com.calbetra.fk.api.importer.AHV13ImportException;
import com.calbetra.fk.api.importer.ErrorDescriptor;
import com.calbetra.fk.api.importer.ImportException;
import com.calbetra.fk.api.importer.ImportValueException;
import com.calbetra.fk.api.importer.ImportedField;
import com.calbetra.fk.api.importer.Importer;
import com.calbetra.fk.api.importer.XmlImporter;
import com.calbetra.fk.api.importer.YearImportException;
import com.calbetra.fk.api.kernel.ContextFormatter;
import com.calbetra.fk.api.kernel.KernelRegistry;
import com.calbetra.fk.api.kernel.KernelType;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.validation.MessageSeverity;
import com.calbetra.fk.impl.export.StandardExportFormat;
import com.calbetra.fk.impl.importer.LocalImportOption;
import com.calbetra.fk.impl.model.DocumentImpl;
import com.calbetra.fk.impl.page.PageModel;
import com.calbetra.fk.impl.print.PrintHandler;
import com.calbetra.imports.ImportFlags;

/**
 * J32-J36, J4 and J8's vouchers: import, export, print, the securities lists and their offline
 * database. The database shut-down runs last, as it ends the database the other tests read.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IoJobsTest {

	/**
	 * One 2026 declaration with a person, a salary of 85000, a child with income 1200, one
	 * security and one double-taxation claim; the import, export, print and voucher tests assert
	 * these values.
	 */
	private static final String FILLED = "<taxDeclaration><taxYear>2026</taxYear>"
			+ "<person><name>Muster</name><ahvNumber>756.1234.5678.97</ahvNumber><birthDate>1980-05-17</birthDate></person>"
			+ "<income><salary>85000</salary></income><children><child><name>Anna</name><income>1200</income></child></children>"
			+ "<securities><security><isin>CH0012032048</isin><quantity>10</quantity><taxValue>2500.5</taxValue></security></securities>"
			+ "<doubleTaxation><claim><country>DE</country><grossIncome>100</grossIncome><withholdingTax>26.38</withholdingTax></claim></doubleTaxation>"
			+ "</taxDeclaration>";

	private static Document xml(String text) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static XmlImporter importer(String name) {
		// The target is given as a lambda returning its name: "xml" imports every value, while
		// "masterData" sets only master data such as the name.
		return Kernel.get().getImporter().mapTarget(() -> name);
	}

	private static Input input(FormSession session, String id) throws Exception {
		return (Input) session.evaluate(session.lookup(id, session.getRoot()));
	}

	private static Context row(FormSession session, String table, int index) throws Exception {
		// Evaluates the table in the root context and returns the context of the row at index.
		return ((ItemSet) session.evaluate(session.lookup(table, session.getRoot()))).getContextAt(index);
	}

	private static Object value(FormSession session, String id, Context context) throws Exception {
		return ((Input) session.evaluate(session.lookup(id, context))).getValue();
	}

	/**
	 * Returns a new session filled from FILLED; any import error fails the calling test at this
	 * assertion.
	 */
	private static FormSession filled() throws Exception {
		FormSession session = Kernel.session();
		assertEquals(Collections.emptyList(), importer("xml").parseRecords(session, xml(FILLED)));
		return session;
	}

	/**
	 * Collects the keys in list order, so the assertions also check the order of the categories.
	 */
	private static List<String> keys(List<? extends ImportedField> fields) {
		List<String> keys = new ArrayList<String>();
		for (ImportedField field : fields) {
			keys.add(field.getKey());
		}
		return keys;
	}

	@Test
	void xmlImportSetsTheValuesAndCommitRestoresTheMasterData() throws Exception {
		FormSession session = Kernel.session();
		// parseFields reports the categories found in the document, in order; the securities
		// category is reported as not visible.
		List<ImportedField> categories = importer("xml").parseFields(session, xml(FILLED));
		assertEquals(Arrays.asList("personal", "income", "children", "securities"), keys(categories));
		assertEquals("Personal data", categories.get(0).getLabel(Locale.ENGLISH));
		assertTrue(categories.get(0).isRequired());
		assertFalse(categories.get(3).isVisible());

		assertEquals(Collections.emptyList(), importer("masterData").parseRecords(session, xml(FILLED)));
		assertEquals("Muster", input(session, "name").getValue());
		// The master-data import sets the name but leaves salary empty.
		assertNull(input(session, "salary").getValue());
		input(session, "name").evaluate("Other");
		// commit restores the imported master data over the manual change to the name.
		session.commit();
		assertEquals("Muster", input(session, "name").getValue());
	}

	@Test
	void importErrorsComeBackAsTheirMessagesAndLeaveTheDataUnchanged() throws Exception {
		FormSession session = filled();
		ImportValueException root = assertThrows(ImportValueException.class,
				() -> importer("xml").parseRecords(session, xml("<other/>")));
		// A document with the wrong root element fails as a whole, and the descriptor code carries
		// the full message.
		assertEquals("The file is no tax declaration: <taxDeclaration> expected, <other> found.", root.getDescriptor().getCode());
		YearImportException year = assertThrows(YearImportException.class, () -> importer("xml").parseRecords(session,
				xml("<taxDeclaration><taxYear>2025</taxYear><person><name>Old</name></person></taxDeclaration>"), MessageSeverity.ERROR));
		// The year mismatch reports both the expected and the found year, and ImportFlags is
		// inactive again after the import throws.
		assertEquals("2026", year.getExpectedValue());
		assertEquals("2025", year.getActualValue());
		assertFalse(ImportFlags.isActive());
		String badAhv = "<taxDeclaration><taxYear>2026</taxYear><person><name>Old</name><ahvNumber>12</ahvNumber></person></taxDeclaration>";
		// With AHV13 validation off, a malformed number comes back as one error descriptor instead
		// of an exception.
		assertEquals(1, importer("xml").parseRecords(Kernel.session(), xml(badAhv)).size());
		FunctionalKernel.setValue(ConfigProperty.VALIDATE_AHV13_ON_IMPORT, true);
		AHV13ImportException ahv;
		try {
			ahv = assertThrows(AHV13ImportException.class, () -> importer("xml").parseRecords(session, xml(badAhv)));
		} finally {
			FunctionalKernel.setValue(ConfigProperty.VALIDATE_AHV13_ON_IMPORT, false);
		}
		assertEquals("ahvNumber", ahv.getCode());
		assertEquals("An AHV13 number has the form 756.xxxx.xxxx.xx.", ahv.getHint());
		// None of the failed imports changed the name imported by filled().
		assertEquals("Muster", input(session, "name").getValue());

		List<ErrorDescriptor> problems = importer("xml").parseRecords(session,
				xml("<taxDeclaration><taxYear>2026</taxYear><income><salary>lots</salary></income></taxDeclaration>"));
		assertEquals(1, problems.size());
		// A value that cannot be parsed gives one descriptor whose messages hold the path of the
		// element.
		assertEquals(Collections.singletonList("/taxDeclaration/income/salary"), problems.get(0).getMessages());
		assertEquals(MessageSeverity.ERROR, problems.get(0).getLevel());
		assertEquals("Salary: 'lots' is not a whole number. Expected: 1234", problems.get(0).getCode());

		List<ErrorDescriptor> validated = importer("xml").parseRecords(Kernel.session(),
				xml("<taxDeclaration><taxYear>2026</taxYear></taxDeclaration>"), MessageSeverity.ERROR);
		assertEquals(Collections.singletonList("/taxDeclaration/person/name"), validated.get(0).getMessages());
		assertEquals("Please enter your name.", validated.get(0).getCode());
	}

	/** @return the file protected by the password: the header with its digest, then the document, as ProtectedDocument reads it */
	private static byte[] protect(byte[] document, String password) throws Exception {
		// The header is "fk-protected " plus the 64 hex characters of the SHA-256 of the password
		// and a newline, 78 ASCII bytes in all.
		StringBuilder header = new StringBuilder("fk-protected ");
		for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
			header.append(String.format("%02x", b));
		}
		byte[] head = header.append('\n').toString().getBytes(StandardCharsets.US_ASCII);
		byte[] file = Arrays.copyOf(head, head.length + document.length);
		System.arraycopy(document, 0, file, head.length, document.length);
		return file;
	}

	@Test
	void previousYearFileImportsByCategoryAndRefusesAWrongPassword() throws Exception {
		FormSession previous = Kernel.session();
		input(previous, "taxYear").evaluate("2025");
		input(previous, "name").evaluate("Muster");
		input(previous, "salary").evaluate("70000");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The previous year's session is written out as JSON, which the last part of the test
		// edits.
		previous.writeTo(out);
		byte[] file = protect(out.toByteArray(), "secret");

		FormSession session = Kernel.session();
		Importer importer = Kernel.get().getImporter().mapSource(LocalImportOption.LOCAL_PREVIOUS_YEAR);
		assertEquals(Arrays.asList("personal", "income"),
				keys(importer.importFields(session, new ByteArrayInputStream(file), "secret".toCharArray())));
		assertFalse(((DocumentImpl) session).isReadOnly());
		importer.importRecords(session, new ByteArrayInputStream(file), "secret".toCharArray(),
				new HashSet<String>(Arrays.asList("personal", "income")));
		// The import sets default values rather than values, and makes the session read-only.
		assertEquals("Muster", input(session, "name").getDefaultValue());
		assertNull(input(session, "salary").getDefaultValue());
		assertTrue(((DocumentImpl) session).isReadOnly());

		ImportException wrong = assertThrows(ImportException.class,
				() -> importer.importRecords(session, new ByteArrayInputStream(file), "guess".toCharArray(), MessageSeverity.ERROR));
		assertTrue(wrong.isRetryable());
		assertFalse(ImportFlags.isActive());
		assertTrue(assertThrows(ImportException.class,
				() -> importer.importFields(session, new ByteArrayInputStream(file), null)).isRetryable());
		assertEquals("Muster", input(session, "name").getDefaultValue());

		JSONObject document = new JSONObject(out.toString("UTF-8"));
		// Changes the type of the salary entry to string with the value "lots" and protects the
		// edited JSON with the same password again.
		for (Object value : document.getJSONArray("values")) {
			if ("salary".equals(((JSONObject) value).getString("id"))) {
				((JSONObject) value).put("type", "string").put("value", "lots");
			}
		}
		List<ErrorDescriptor> problems = importer.importRecords(Kernel.session(),
				new ByteArrayInputStream(protect(document.toString().getBytes(StandardCharsets.UTF_8), "secret")), "secret".toCharArray());
		// The bad value is reported with the same message as in the XML import.
		assertEquals("Salary: 'lots' is not a whole number. Expected: 1234", problems.get(0).getCode());
	}

	@Test
	void exportedDocumentImportsBackWithTheSameValues() throws Exception {
		FormSession session = filled();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The document is exported in the ECH format, and the xml importer reads that output back
		// without errors.
		Kernel.get().getMetadata().createExporter(StandardExportFormat.ECH).export(session, out);

		FormSession copy = Kernel.session();
		assertEquals(Collections.emptyList(), importer("xml").parseRecords(copy, xml(out.toString("UTF-8"))));
		for (String id : Arrays.asList("taxYear", "name", "ahvNumber", "birthDate", "salary")) {
			assertEquals(input(session, id).getValue(), input(copy, id).getValue(), id);
		}
		// Table rows survive the round trip as well: the security's tax value and the claim's
		// country.
		assertEquals(2500.5, value(copy, "secTaxValue", row(copy, "securities", 0)));
		assertEquals("DE", value(copy, "daCountry", row(copy, "doubleTaxation", 0)));

		// An unknown format name fails at export time with IOException, while asking the core for
		// it directly throws IllegalArgumentException with this message.
		assertThrows(IOException.class,
				() -> Kernel.get().getMetadata().createExporter(() -> "pdf").export(session, new ByteArrayOutputStream()));
		assertEquals("no export format pdf", assertThrows(IllegalArgumentException.class,
				() -> ((DocumentImpl) session).getCore().getExporter("pdf")).getMessage());
	}

	@Test
	void printListsThePrintableFormsWithPageNumbersFromTheOffset() throws Exception {
		FormSession session = filled();
		// The 5 is the first page number, so the three pages are numbered 5, 6 and 7.
		PrintHandler writer = (PrintHandler) Kernel.get().getRow(Locale.ENGLISH, 5);
		writer.setAutoNumbering(true);
		assertEquals(Arrays.asList("main", "children"), writer.listSections(session));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writer.writeDetails(session, out, false);
		String printed = out.toString("UTF-8");
		List<String> pages = new ArrayList<String>();
		// Pages are split on newlines or form feeds; only the header lines starting with "=== "
		// are kept.
		for (String line : printed.split("[\n\f]")) {
			if (line.startsWith("=== ")) {
				pages.add(line);
			}
		}
		// Two pages of the main form and one page for the single imported child.
		assertEquals(Arrays.asList("=== Tax return 2026 - Personal data [5] ===", "=== Tax return 2026 - Income [6] ===",
				"=== Children - Child: Anna [7] ==="), pages);
		assertTrue(printed.contains("Name: Muster\n"), printed);
	}

	@Test
	void securitiesAndDoubleTaxationRowsFormatToTheirText() throws Exception {
		FormSession session = filled();
		ContextFormatter securities = session.getFormatter(KernelType.SECURITIES);
		// The security's name is looked up by its ISIN in the securities database, and the tax
		// value is printed with English grouping; a null context gives null.
		assertEquals("Roche Holding AG (CH0012032048): 10 pieces, tax value 2,500.5",
				securities.format(row(session, "securities", 0), Locale.ENGLISH));
		assertNull(securities.format(null, Locale.ENGLISH));
		assertEquals("DE: gross income 100, withholding tax 26.38",
				session.getFormatter(KernelType.DOUBLE_TAXATION).format(row(session, "doubleTaxation", 0), Locale.ENGLISH));
		assertEquals("securities2026", KernelRegistry.get("securities2026").getName());
		assertEquals("ISIN", KernelRegistry.get("securities2026").getMessage(Locale.ENGLISH, "field.secIsin"));
		// The securities kernel's own meta model has no form titles, dialogs, validator or voucher
		// generator.
		MetaModel bare = ((PageModel) KernelRegistry.get("securities2026")).getCoreElement();
		assertEquals(Arrays.asList(null, null, null, null), Arrays.asList(bare.getFormTitle("main", Locale.ENGLISH),
				bare.getEntityDialogId("secIsin"), bare.getValidator(), bare.getVoucherGenerator()));
	}

	@Test
	void vouchersAppearWhenTheirConditionHolds() throws Exception {
		FormSession blank = Kernel.session();
		// An empty session has no notices and is not dirty.
		assertEquals(Collections.emptyList(), blank.getNotices(Locale.ENGLISH));
		assertFalse(blank.isDirty());

		FormSession session = filled();
		List<DescriptorInfo> notices = session.getNotices(Locale.ENGLISH);
		List<String> keys = new ArrayList<String>();
		for (DescriptorInfo notice : notices) {
			keys.add(notice.getKey());
		}
		// Four notices for the filled session, in this order; the salary certificate is required
		// and the proof of the children's income is not.
		assertEquals(Arrays.asList("voucher.salaryCertificate", "voucher.childIncome", "voucher.securitiesList", "voucher.da1"), keys);
		assertEquals("Salary certificate (salary 85,000)", notices.get(0).getValue());
		assertTrue(notices.get(0).isRequired());
		assertEquals("Proof of the children's income (1,200)", notices.get(1).getValue());
		assertFalse(notices.get(1).isRequired());
		assertTrue(session.isDirty());
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void shutdownEndsTheOfflineDatabase() throws Exception {
		SecuritiesConnector connector = SecuritiesVersionRegistry.getConnector("securities2026");
		// The name is found before shutdown; after it, both the connection opened earlier and a
		// new lookup fail with SQLException.
		assertEquals("Nestle SA", connector.findName("CH0038863350"));
		Connection open = connector.getOfflineDatabase().getConnection();
		FunctionalKernel.shutdownSecuritiesDatabases();
		assertThrows(SQLException.class, () -> open.createStatement().executeQuery("SELECT 1"));
		assertThrows(SQLException.class, () -> connector.findName("CH0038863350"));
		// A second shutdown after the first does not throw.
		assertDoesNotThrow(FunctionalKernel::shutdownSecuritiesDatabases);
	}
}
