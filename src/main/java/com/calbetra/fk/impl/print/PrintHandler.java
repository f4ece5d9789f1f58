/*
 * Writes a printed report of a form session to an output stream. Every public write method ends in
 * printWithFormatter, which builds a PrintJob over the session's data, gets the print sequence for
 * the target's label and passes it to printSequence. That method chooses the forms to print, sets
 * up a PrintEngineImpl, prints, then flushes and closes the stream. The public methods differ only
 * in the formatter they use (default, alternate or none for raw output) and in whether hidden
 * content is shown.
 */
package com.calbetra.fk.impl.print;

import com.calbetra.core.MetaModel;
import com.calbetra.fk.api.report.Labeled;
import com.calbetra.fk.api.report.ReportTarget;
import com.calbetra.fk.api.report.ReportWriter;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.impl.model.DocumentImpl;
import com.calbetra.fk.impl.model.MetaModelImpl;
import com.calbetra.forms.print.PrintEngine;
import com.calbetra.forms.print.PrintEngineImpl;
import com.calbetra.forms.print.PrintFormatter;
import com.calbetra.forms.print.PrintFormatters;
import com.calbetra.forms.print.PrintJob;
import com.calbetra.forms.printsequence.jaxb.PrintSequenceNode;
import com.calbetra.logging.Loggable;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PrintHandler implements ReportWriter, Loggable {
    private Locale locale;
    private int pageStart;
    /**
     * Off unless setAutoNumbering is called before printing; the value is passed to each new
     * engine.
     */
    private boolean autoNumbering = false;
    
    /**
     * The locale and starting page are kept and passed to every PrintJob this handler creates.
     */
    public PrintHandler(MetaModelImpl metaModel, Locale locale, int pageStart) {
        this.locale = locale;
        this.pageStart = pageStart;
    }

    @Override
    public void writeSectionsWithOptions(FormSession session, OutputStream stream, Labeled target,
            boolean rawPrint, boolean showHidden, String... sections) throws IOException {

        PrintFormatter formatter = null;
        
        // Raw output uses no formatter at all; otherwise the session's core supplies the default
        // formatter.
        if (!rawPrint) {
            formatter =  defaultFormatter(((DocumentImpl) session).getCore());
        }
        printWithFormatter(session, stream, target, formatter, showHidden, sections);
    }
    
    /**
     * The session must be a DocumentImpl. The job reads its core and data model and uses the
     * handler's locale and starting page.
     */
    protected PrintJob createJob(FormSession session, PrintFormatter formatter) {
        DocumentImpl document = (DocumentImpl) session;
        MetaModel core = document.getCore();
        PrintJob job = new PrintJob(core, document.getDataModel(), locale, pageStart);
        job.setFormatter(formatter);
        return job;
    }
    
    protected void printWithFormatter(
            FormSession session, OutputStream stream, Labeled target, 
            PrintFormatter formatter, boolean showHidden, String...sections) throws IOException {
        PrintJob job = createJob(session, formatter);
        PrintSequenceNode sequenceTree = job.getPrintSequence(target.getLabel());
        printSequence(sequenceTree, (DocumentImpl) session, stream, job, showHidden, sections);
    }
    
    protected PrintFormatter defaultFormatter(MetaModel core) {
        return PrintFormatters.createDefault(core, locale);
    }
    
    protected PrintFormatter alternateFormatter(MetaModel core) {
        return PrintFormatters.createAlternate(core, locale);
    }
    
    /**
     * Prints a full report as raw output, with hidden content shown and no sections named, so
     * every printable form is printed.
     */
    @Override
    public void writeFullReport(FormSession session, OutputStream stream) throws IOException {
        writeFullReportOptional(session, stream, true);
    }

    @Override
    public void writeFullReportOptional(FormSession session, OutputStream stream, boolean rawPrint) throws IOException {
        writeSectionsWithOptions(session, stream, ReportTarget.MAIN, rawPrint, true);
    }

    /**
     * Prints the named sections with the alternate formatter, leaving hidden content out.
     */
    @Override
    public void writeSections(FormSession session, OutputStream stream, String... sections) throws IOException {
        MetaModel core = ((DocumentImpl) session).getCore();
        PrintFormatter printFormatter = alternateFormatter(core);
        printWithFormatter(session, stream, ReportTarget.MAIN, printFormatter, false, sections);
    }

    /**
     * Prints a summary as raw output, leaving hidden content out and including all printable
     * forms.
     */
    @Override
    public void writeSummary(FormSession session, OutputStream stream) throws IOException {
        writeDetails(session, stream, true);
    }

    @Override
    public void writeDetails(FormSession session, OutputStream stream, boolean rawPrint) throws IOException {
        writeSectionsWithOptions(session, stream, ReportTarget.MAIN, rawPrint, false);
    }
    
    /**
     * Lists the printable form ids of the main target with hidden content included. It uses a job
     * with no formatter, and nothing is printed.
     */
    @Override
    public List<String> listSections(FormSession session) {
        DocumentImpl document = (DocumentImpl) session;

        PrintJob job = createJob(session, null);
        PrintSequenceNode sequence = job.getPrintSequence(ReportTarget.MAIN.getLabel());
        return sequence.getPrintableFormIds(document.getDataModel(), true);
    }
    
    protected void printSequence(PrintSequenceNode printSequence, DocumentImpl session, 
            OutputStream stream, PrintJob job, boolean showHidden, String... sections) throws IOException {

        List<String> printableFormIds;
        // Explicit section names go to the job as given and are not checked against the sequence
        // or showHidden. For example, passing "A" and "B" asks for just those two forms.
        if (sections.length == 0) {
            // no sections given: print all printable forms
            printableFormIds = printSequence.getPrintableFormIds(session.getDataModel(), showHidden);
        } else {
            printableFormIds = Arrays.asList(sections);
        }

        PrintEngineImpl engine = new PrintEngineImpl();
        // The page offset comes from the core's properties and is applied before printing starts.
        applyPageOffset(session, engine);
        engine.setAutoNumbering(isAutoNumbering());
        engine.setShowHidden(showHidden);
        engine.setOutputStream(stream);
        
        job.setEngine(engine); 
        job.print(printSequence, printableFormIds, null, null);
        
        // The stream is flushed and closed here, so callers cannot write to it after the report.
        stream.flush();
        stream.close();
    }
    
    private void applyPageOffset(DocumentImpl session, PrintEngine engine) {
        // A missing property leaves the engine's offset untouched. A non-numeric value such as "x"
        // is logged and likewise ignored.
        String property = session.getCore().getProperty("print.page.offset");   
        if (property != null) {
            try {
                engine.setPageOffset(Integer.parseInt(property));
            } catch (NumberFormatException e) {
                getLogger().error("Version property {} must be a number and not: '{}'", "print.page.offset", property, e);
            }            
        }
    }

    public boolean isAutoNumbering() {
        return autoNumbering;
    }

    public void setAutoNumbering(boolean autoNumbering) {
        this.autoNumbering = autoNumbering;
    }
}
