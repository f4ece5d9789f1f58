package com.calbetra.fk.api.report;

/**
 * ReportTarget implements this. ExportStep and writeSectionsWithOptions take a Labeled as an
 * option.
 */
public interface Labeled {
  /**
   * @return The label of the component.
   */
  String getLabel();
}
