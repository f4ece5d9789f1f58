package com.calbetra.fk.impl.importer;

import com.calbetra.core.MetaModel;
import com.calbetra.core.MetaModelRegistry;
import com.calbetra.data.DataModel;
import com.calbetra.exports.xpath.jaxb.ExportMapping;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.api.importer.ErrorDescriptor;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.session.Messages;
import com.calbetra.fk.api.validation.MessageSeverity;
import com.calbetra.fk.api.validation.ValidationProblem;
import com.calbetra.fk.api.validation.ValidationService;
import com.calbetra.fk.impl.field.DataContext;
import com.calbetra.fk.impl.model.DocumentImpl;
import com.calbetra.logging.Loggable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * This abstract base class captures common functionality needed for most, if
 * not all importing needs.
 */
public abstract class ImporterBase implements Loggable {

    /**
     *
     * @param session - for this model
     * @param level - specify what message level is of interest
     * @return a list of import messages
     */
    protected List<ErrorDescriptor> buildMessages(final FormSession session,
            final MessageSeverity level) {
        // The engine is found through the session's raw value. Without an export mapping, problems
        // cannot be traced to source columns, so an empty list is returned.
        MetaModel core = MetaModelRegistry.getMetaModel(session.getRawValue());
        ExportMapping mapping = core.getExportMapping();
        if (mapping == null) {
            return new ArrayList<ErrorDescriptor>();
        }
        ValidationService validator = session.getValidator();
        List<ErrorDescriptor> results = new ArrayList<ErrorDescriptor>();
        // With no validator the list stays empty. Otherwise level is the severity filter passed to
        // validate.
        if (validator != null) {
            for (ValidationProblem problem : validator.validate(null, level).getProblems()) {
                String path = problem.getSubject().getName();
                Collection<String> fields = mapping.getSource(path);
                // A problem with no mapped source column gets one placeholder entry naming its
                // path, so every message lists at least one source.
                if (fields == null) {
                    fields = new ArrayList<String>();
                }
                if (fields.isEmpty()) {
                    fields.add(core.formatText(Locale.getDefault(),
                    		"problem.import.nomappingfound", false,
                            new Object[] { path }));
                }
                String message = resolveMessage(session, core, problem);
                ImportMessage imp = new ImportMessage(fields,
                        message, problem.getSeverity());
                results.add(imp);
            }
        }
        return results;
    }

    private String resolveMessage(final FormSession session, 
            final MetaModel core, final ValidationProblem problem) {
        Messages msg = session.getContext();
        Item item = problem.getSubject();
        String message = msg.buildMessage(Locale.getDefault(), 
                session, problem);
        Context ctx = item.getOwner();
		// outside the global context, prepend the row number to the message
        if (!DataContext.GLOBAL.equals(ctx)) {
            int row = parseRowNumber(ctx);
            if (row > -1) {
                message = core.formatText(Locale.getDefault(), 
                		"problem.import.row", false,
                        new Object[] {}) 
                    + " " + row + ": " + message;
            }
        }
        return message;
    }

    private int parseRowNumber(final Context context) {
        // Example: path "rows:4]" gives "4", which is returned as 5. Text that is not a number
        // gives -1, and then no prefix is added.
        String path = context.getPath();
		// take the text after the ":" without the last character
        String num = path.substring(path.indexOf(
                ":") + 1, path.length() - 1);

		// row numbers start with 1
        try {
            return Integer.parseInt(num) + 1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * If restore is true, then attempt to convert output stream into a
     * serialized input stream.<br/>
     * If that is successful, then deserialize the input stream into a data
     * model<br/>
     * 
     * @param restore
     *            - indicates if the data model should be restored
     * @param doc
     *            - the form session
     * @param output
     *            - stream that containing the serialized session data
     */
    protected void restoreData(final boolean restore, final DocumentImpl doc,
            final ByteArrayOutputStream output) {
        // Restores only when the backup succeeded and a session exists. If deserialization fails,
        // null is set as the data model.
        if (restore && doc != null) {
            Serializable serial = deserialize(output);
            doc.setDataModel((DataModel) serial);
        }
    }

    /**
     * Serialize the given data model into the given output stream.
     * 
     * @param data
     *            - serializable data to stream
     * @param output
     *            - stream where data is written
     * @return boolean - true if successful; false otherwise
     */
    protected boolean serialize(final Serializable data,
            final ByteArrayOutputStream output) {
        // Returns false on any IOException, including one for an object in the graph that is not
        // serializable. Bytes already written may remain in output, so callers must check the
        // result before restoring.
        try {
            ObjectOutputStream outt;
            outt = new ObjectOutputStream(output);
            outt.writeObject(data);
        } catch (IOException e) {
            getLogger().error("#serialize: serialization failed", e);
            return false;
        }
        return true;
    }

    /**
     * deserialize data from the given output stream rather than writing to it
     * 
     * @param output
     *            - stream where data was written
     * @return Serializable object
     */
    protected Serializable deserialize(final ByteArrayOutputStream output) {
        try {
            // Reads a copy of everything written to output so far. The stream is left unchanged
            // and can be read again.
            ByteArrayInputStream input = new ByteArrayInputStream(output
                    .toByteArray());
            ObjectInputStream in = new ObjectInputStream(input);
            return (Serializable) in.readObject();
        } catch (IOException e) {
            getLogger().error("#deserialize: deserialization failed", e);
        } catch (ClassNotFoundException e) {
            getLogger().error("#deserialize: deserialization failed", e);
        }
        // Both failure kinds are logged and reported as null.
        return null;
    }

}
