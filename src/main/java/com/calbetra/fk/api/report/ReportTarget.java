package com.calbetra.fk.api.report;

public enum ReportTarget implements Labeled {
  /**
   * MAIN is the only target, and its label is "main".
   */
  MAIN("main");

  private String label;

  ReportTarget(String label) {
    this.label = label;
  }

  /**
   * @return The label of the component.
   */
  @Override
  public String getLabel() {
    return label;
  }
}
