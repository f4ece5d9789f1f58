package com.calbetra.fk.api.report;

import com.calbetra.fk.api.session.FormSession;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes a FormSession to an OutputStream as a report. The report can be written whole, as summary
 * pages, as detail pages, or as named sections. The values can be written raw, as they are
 * stored.
 */
public interface ReportWriter {

  /**
   * Writes the requested report sections.
   *
   * @param session
   *          view instance
   * @param os
   *          output stream
   * @param sectionNames
   *          names of the requested sections.
   * @throws IOException
   */
  void writeSections(FormSession session, OutputStream os, String... sectionNames) throws IOException;

  /**
   * Writes a report summary.
   *
   * @param session
   *          view instance
   * @param os
   *          output stream
   * @throws IOException
   */
  void writeSummary(FormSession session, OutputStream os) throws IOException;

  /**
   * Writes the detail pages of the report.
   *
   * @param session
   *          view instance
   * @param os
   *          output stream
   * @param rawPrint
   *          {@code true} to write the values raw, as they are stored
   * @throws IOException
   */
  void writeDetails(FormSession session, OutputStream os, boolean rawPrint) throws IOException;

  /**
   * Writes the full report.
   *
   * @param session
   *          view instance
   * @param os
   *          output stream
   * @throws IOException
   */
  void writeFullReport(FormSession session, OutputStream os) throws IOException;

  /**
   * Writes the full report, hidden forms and fields included.
   *
   * @param session
   *          view instance
   * @param os
   *          output stream
   * @param rawPrint
   *          {@code true} to write the values raw, as they are stored
   * @throws IOException
   */
  void writeFullReportOptional(FormSession session, OutputStream os, boolean rawPrint) throws IOException;

  /**
   * Writes the requested report sections with options.
   *
   * @param session
   *          view instance
   * @param os
   *          output stream
   * @param sectionNames
   *          names of the requested sections.
   * @throws IOException
   */
  void writeSectionsWithOptions(
      FormSession session,
      OutputStream os,
      Labeled target,
      boolean rawPrint,
      boolean showHidden,
      String... sectionNames) throws IOException;

  /**
   * Lists the section names for the given session. The write methods choose sections by name
   * through their sectionNames varargs.
   */
  List<String> listSections(FormSession session);
}
