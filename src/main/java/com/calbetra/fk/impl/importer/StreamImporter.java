/*
 * Imports data read from an input stream, with a password, into a form session's data model. It
 * uses the importer the meta-model returns for the source column's header. Category reading and
 * record import both need the session to be a DocumentImpl. Record import backs up a serializable
 * data model in memory and restores it on any failure before rethrowing an API exception. Password
 * failures are marked retryable. The severity-level variants set the global import flag for the
 * call and append the session's validation messages afterwards.
 */
package com.calbetra.fk.impl.importer;

import com.calbetra.core.MetaModel;
import com.calbetra.core.protection.PasswordException;
import com.calbetra.data.DataModel;
import com.calbetra.fk.api.importer.AHV13ImportException;
import com.calbetra.fk.api.importer.ErrorDescriptor;
import com.calbetra.fk.api.importer.ImportException;
import com.calbetra.fk.api.importer.ImportedField;
import com.calbetra.fk.api.importer.Importer;
import com.calbetra.fk.api.importer.SourceColumn;
import com.calbetra.fk.api.importer.YearImportException;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.validation.MessageSeverity;
import com.calbetra.fk.impl.model.DocumentImpl;
import com.calbetra.util.ToStringHelper;
import com.calbetra.imports.ImportFlags;
import com.calbetra.imports.ImportProblem;
import com.calbetra.imports.exception.ImportValueException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The StreamImporter is equipped to handle imports read from an input
 * stream, optionally protected by a password.
 */
public class StreamImporter extends ImporterBase implements Importer {

    /**
     * Its header string is the key passed to getImporter by every import method.
     */
    protected SourceColumn importFormat;

    public StreamImporter(final SourceColumn format) {
        this.importFormat = format;
    }

    @Override
    public List<ImportedField> importFields(final FormSession session,
            final InputStream file, final char[] password)
            throws ImportException, IOException {
        try {
            DocumentImpl doc = (DocumentImpl) session;
            com.calbetra.model.ModelDefinition def = doc.getModelDef();
            DataModel data = doc.getDataModel();
            MetaModel core = doc.getCore();

            // Returns one ImportedField per category the importer reports, in the same order, all
            // sharing the meta-model for labels; stream and password go straight to the importer.
            return ImportCategory.createCategories(
                    core, core.getImporter(importFormat.getHeader())
                            .getCategories(file, password, def, data));
        } catch (ImportValueException e) {
            throw new com.calbetra.fk.api.importer.ImportValueException(
                    new ImportMessage(e.getProblem()),
                    "Pre-import check failed: " + e.toString(), e);
        } catch (PasswordException e) {
            // The exception is marked retryable and given the password exception's stack trace, so
            // a caller can offer another attempt, unlike the other failures here.
            ImportException ie = new ImportException("Pre-import check failed: "
                    + e.toString(), e);
            ie.setRetryable(true);
            ie.setStackTrace(e.getStackTrace());
            throw ie;
        } catch (Exception e) {
            // Anything else, including a session that is not a DocumentImpl, becomes a
            // non-retryable ImportException.
            throw new ImportException("Pre-import check failed: "
                    + e.toString(), e);
        }
    }

    @Override
    public List<ErrorDescriptor> importRecords(final FormSession session,
            final InputStream file, final char[] password)
            throws ImportException, AHV13ImportException, YearImportException, IOException {
        // The cast to Set selects the exclusions overload rather than the MessageSeverity one.
        return importRecords(session, file, password, (Set<String>) null);
    }

    @Override
    public List<ErrorDescriptor> importRecords(final FormSession session,
            final InputStream file, final char[] password,
            final Set<String> exclusions) throws ImportException,
            AHV13ImportException, YearImportException, IOException {
        // ok records whether the backup succeeded, and restoreData rolls back only when it is
        // true. For example, if serialize hits an IOException it returns false, and a later import
        // failure leaves the model as the importer changed it.
        boolean ok = false;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        DocumentImpl doc = null;
        List<ErrorDescriptor> messages = new ArrayList<ErrorDescriptor>();
        try {
            doc = (DocumentImpl) session;
            com.calbetra.model.ModelDefinition def = doc.getModelDef();
            DataModel data = doc.getDataModel();
            MetaModel core = doc.getCore();

            if (data instanceof Serializable) {
                // backup model in case of a serious error, like meta-model error
                ok = serialize((Serializable) data,
                        output);

            }

            // Each returned problem becomes an ERROR-level ImportMessage; the changes already made
            // to the model are kept.
            List<ImportProblem> problems = core.getImporter(importFormat.getHeader())
                    .importData(file, password, def, data, exclusions);
            if (problems != null) {
                for (ImportProblem problem : problems) {
                    messages.add(new ImportMessage(problem));
                }
            }

        } catch (com.calbetra.imports.exception.AHV13ImportException e) {
            // AHV13 and year failures are restored first, then rethrown as API exceptions with
            // their hint and code, or expected and actual values, copied over.
            restoreData(ok, doc, output);
            AHV13ImportException ex = new AHV13ImportException(
                    new ImportMessage(e.getProblem()),
                    "Import failed: " + e.getMessage(), e);
            ex.setHint(e.getHint());
            ex.setCode(e.getCode());
            throw ex;
        } catch (com.calbetra.imports.exception.YearImportException e) {
            restoreData(ok, doc, output);
            YearImportException ex = new YearImportException(new ImportMessage(e.getProblem()),
                    "Import failed: "
                            + e.getMessage(), e);
            ex.setExpectedValue(e.getExpectedValue());
            ex.setActualValue(e.getActualValue());
            throw ex;
        } catch (ImportValueException e) {
            restoreData(ok, doc, output);
            throw new com.calbetra.fk.api.importer.ImportValueException(
                    new ImportMessage(e.getProblem()),
                    "Import failed: " + e.toString(), e);
        } catch (PasswordException e) {
            // The model is restored before the retryable exception is thrown, so a retry with
            // another password starts from the data as it was before this attempt.
            restoreData(ok, doc, output);
            ImportException ie = new ImportException("Import failed: " + e.toString(),
                    e);
            ie.setRetryable(true);
            ie.setStackTrace(e.getStackTrace());
            throw ie;
        } catch (Exception e) {
            restoreData(ok, doc, output);
            throw new ImportException("Import failed: " + e.toString(), e);
        } finally {
            try {
                // Runs on success and failure; a close error is only logged and does not hide the
                // import's outcome.
                output.close();
            } catch (Exception ioe) {
                getLogger().error("error closing stream", ioe);
            }
        }

        return messages;
    }

    @Override
    public List<ErrorDescriptor> importRecords(final FormSession session,
            final InputStream data, final char[] password,
            final MessageSeverity level) throws ImportException, AHV13ImportException, YearImportException, IOException {
        return importRecords(session, data, password, level, null);
    }

    @Override
    public List<ErrorDescriptor> importRecords(final FormSession session,
            final InputStream data, final char[] password,
            final MessageSeverity level, final Set<String> exclusions)
            throws ImportException, AHV13ImportException, YearImportException, IOException {
        // The previous flag value is saved and put back in finally, even when the import throws.
        boolean old = ImportFlags.isActive();
        ImportFlags.setActive(true);
        List<ErrorDescriptor> result;
        try {
            result = importRecords(session, data, password, exclusions);
        } finally {
            ImportFlags.setActive(old);
        }

		// problems are contained in the session after validation call to
        // importRecords
        List<ErrorDescriptor> imp = buildMessages(session, level);
        // Validation messages built after the import are appended to the import's own messages;
        // this step is skipped when the import throws.
        result.addAll(imp);

        return result;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, "type", this.importFormat);
    }
}
