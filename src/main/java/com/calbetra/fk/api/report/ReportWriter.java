package com.calbetra.fk.api.report;

import com.calbetra.fk.api.session.FormSession;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes a FormSession to an OutputStream as a report. The report can be written whole, as summary
 * pages, as detail pages, or as named sections. Detail pages can be left out to make the output
 * smaller.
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
   * @param includeEmpty
   *          {@code true} if empty pages should be written
   * @throws IOException
   */
  void writeDetails(FormSession session, OutputStream os, boolean includeEmpty) throws IOException;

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
   * Writes the full report, given by the summary pages and the detail pages.
   * The latter can be omitted to reduce to size of the report.
   *
   * @param session
   *          view instance
   * @param os
   *          output stream
   * @param noDetails
   *          to omit detail pages, {@code false} otherwise.
   * @throws IOException
   */
  void writeFullReportOptional(FormSession session, OutputStream os, boolean noDetails) throws IOException;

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
      Labeled includeCheckbox,
      boolean includeHeader,
      boolean includeFooter,
      String... sectionNames) throws IOException;

  /**
   * Lists the section names for the given session. The write methods choose sections by name
   * through their sectionNames varargs.
   */
  List<String> listSections(FormSession session);
}
