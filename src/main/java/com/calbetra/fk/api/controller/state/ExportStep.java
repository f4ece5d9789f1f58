/*
 * Step carrying export options: named sections, format, header, footer, page numbering,
 * orientation and compression.
 */
package com.calbetra.fk.api.controller.state;

import com.calbetra.fk.api.report.Labeled;

import java.util.List;

public interface ExportStep extends Step {

  public List<String> getSectionNames();

  public Labeled getFormat();

  public boolean isHeaderIncluded();

  public boolean isFooterIncluded();

  public boolean isPageNumbered();

  public boolean isLandscape();

  public boolean isCompressed();

}
