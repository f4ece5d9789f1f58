package com.calbetra.fk.impl.importer;

import com.calbetra.fk.api.importer.ErrorDescriptor;
import com.calbetra.fk.api.validation.MessageSeverity;
import com.calbetra.util.ToStringHelper;
import com.calbetra.imports.ImportProblem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * a report about a problem during import
 */
public class ImportMessage implements ErrorDescriptor {

    /**
     * Never null; stays empty when built from a null problem.
     */
    private List<String> sources = new ArrayList<String>();
    private String message;
    private MessageSeverity severity = null;

    /**
     * For use with validation messaging.
     * 
     * @param source - a list of strings that identify the spreadsheet column that produced the problem.
     * @param message - the message to show.
     * @param level - the severity of the message.
     */
    public ImportMessage(Collection<String> source, String message,
            MessageSeverity level) {
        // The given collection must not be null. It is copied, so later changes to it do not
        // affect this message.
        this.sources.addAll(source);
        this.message = message;
        this.severity = level;
    }

    /**
     * For use with import error messaging.
     * 
     * @param problem - the import problem to wrap.
     */
    public ImportMessage(ImportProblem problem) {
        // A null problem leaves null text and null severity. Import problems are always ERROR.
        if (problem != null) {
            this.sources.add(problem.getSource());
            this.message = problem.getMessage();
            this.severity = MessageSeverity.ERROR;
        }
    }

    @Override
    public Collection<String> getMessages() {
        // Returns a copy of the source identifiers; the message text comes from getCode.
        List<String> result = new ArrayList<String>();
        result.addAll(this.sources);
        return result;
    }

    @Override
    public String getCode() {
        return this.message;
    }

    @Override
    public MessageSeverity getLevel() {
        return this.severity;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this, "numberOfSources",
                Integer.valueOf(sources.size()), 
                "message", message, "source", sources, 
                "severity", this.severity);
    }

}
