/*
 * Imports an XML document into a form session's data model through the importer the meta-model
 * returns for the configured target column. The session must be a DocumentImpl, whose model
 * definition, data model and meta-model are handed to that importer. Before changing data, the
 * record import serializes a serializable data model into a memory buffer. On any failure it
 * restores the model from that buffer, then rethrows an API exception. The severity-level variants
 * also switch the global import flag on for the call and afterwards append validation messages
 * built from the session.
 */
package com.calbetra.fk.impl.importer;

import com.calbetra.core.MetaModel;
import com.calbetra.data.DataModel;
import com.calbetra.fk.api.importer.AHV13ImportException;
import com.calbetra.fk.api.importer.ErrorDescriptor;
import com.calbetra.fk.api.importer.ImportException;
import com.calbetra.fk.api.importer.ImportedField;
import com.calbetra.fk.api.importer.TargetColumn;
import com.calbetra.fk.api.importer.XmlImporter;
import com.calbetra.fk.api.importer.YearImportException;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.validation.MessageSeverity;
import com.calbetra.fk.impl.model.DocumentImpl;
import com.calbetra.util.ToStringHelper;
import com.calbetra.imports.IImport;
import com.calbetra.imports.ImportFlags;
import com.calbetra.imports.ImportProblem;
import com.calbetra.imports.exception.ImportValueException;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * The DocumentImporter is equipped to handle imports from data model to data
 * model revealed as an XML document.
 */
public class DocumentImporter extends ImporterBase implements XmlImporter {

    /**
     * Its column value selects the importer used for both category parsing and record import.
     */
    protected TargetColumn importType;

    public DocumentImporter(final TargetColumn type) {
        this.importType = type;
    }

    @Override
    public List<ImportedField> parseFields(final FormSession session,
            final Document file) throws ImportException {
        try {
            // A session of any other type fails this cast, and the generic catch turns the
            // ClassCastException into an ImportException.
            DocumentImpl doc = (DocumentImpl) session;
            com.calbetra.model.ModelDefinition def = doc.getModelDef();
            DataModel data = doc.getDataModel();
            MetaModel core = doc.getCore();
            IImport importer = core.getImporter(
                    importType.getColumn());

            return ImportCategory.createCategories(
                    core, importer
                    .getCategories(file, def, data));
        } catch (ImportValueException e) {
            // The library's value exception is mapped to the API exception of the same name,
            // carrying its problem wrapped as an ImportMessage.
            throw new com.calbetra.fk.api.importer.ImportValueException(
                    new ImportMessage(e.getProblem()),
                    "Pre-import check failed: " + e.toString(), e);
        } catch (Exception e) {
            throw new ImportException("Pre-import check failed: "
                    + e.toString(), e);
        }
    }

    @Override
    public List<ErrorDescriptor> parseRecords(final FormSession session,
            final Document file) throws ImportException,
            AHV13ImportException, YearImportException {
        // The cast to Set selects the exclusions overload; a bare null would match both this and
        // the MessageSeverity overload.
        return parseRecords(session, file, (Set<String>) null);
    }

    @Override
    public List<ErrorDescriptor> parseRecords(final FormSession session,
            final Document file, final Set<String> exclusions)
            throws ImportException, AHV13ImportException, YearImportException {
        // ok stays false unless the backup serialization succeeds, and restoreData rolls back only
        // when it is true. A model that is not Serializable, or failed to serialize, keeps
        // whatever the failed import wrote.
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

            IImport importer = core.getImporter(
                    importType.getColumn());

            // Each returned problem becomes an ERROR-level ImportMessage; a null list adds no
            // messages.
            List<ImportProblem> problems = importer.importData(file, def, data, exclusions);
            if (problems != null) {
                for (ImportProblem problem : problems) {
                    messages.add(new ImportMessage(problem));
                }
            }
            
            // save master data only after successful import has occurred
            if (importer.isMasterDataImporter()) {
                // This runs only when importData returned without throwing, so a failed import
                // never writes master data.
                serialize((Serializable) data, doc.createMasterDataStream());
            }

        } catch (com.calbetra.imports.exception.AHV13ImportException e) {
            // Every catch restores the backup before rethrowing. The AHV13 and year exceptions
            // copy their extra fields, hint and code or expected and actual value, onto the API
            // exception.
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
        } catch (Exception e) {
            restoreData(ok, doc, output);
            throw new ImportException("Import failed: " + e.toString(), e);
        } finally {
            try {
                // Runs on success and failure; a close error is only logged, so it cannot replace
                // the import's result or exception.
                output.close();
            } catch (Exception ioe) {
                getLogger().error("error closing stream", ioe);
            }
        }

        return messages;
    }

    @Override
    public List<ErrorDescriptor> parseRecords(final FormSession session,
            final Document file, final MessageSeverity level)
            throws ImportException, AHV13ImportException, YearImportException {
        return parseRecords(session, file, level, null);
    }

    @Override
    public List<ErrorDescriptor> parseRecords(final FormSession session,
            final Document file, final MessageSeverity level,
            final Set<String> exclusions) throws ImportException,
            AHV13ImportException, YearImportException {

        // The previous flag value is saved and put back in finally, so an earlier setting survives
        // even when the import throws.
        boolean old = ImportFlags.isActive();
        ImportFlags.setActive(true);
        List<ErrorDescriptor> result;
        try {
            result = parseRecords(session, file, exclusions);
        } finally {
            ImportFlags.setActive(old);
        }

		// problems are contained in the session after validation call to
        // parseRecords
        List<ErrorDescriptor> imp = buildMessages(session, level);
        // Validation messages are appended after the import's own messages, and only when the
        // import returned normally.
        result.addAll(imp);
        return result;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, "type", this.importType);
    }
}
