/*
 * Lists the built-in export formats. Each format's code is what getName returns, and
 * ExportResponse uses that name to select the exporter.
 */
package com.calbetra.fk.impl.export;

public enum StandardExportFormat implements com.calbetra.fk.api.export.ExportFormat {
    ECH("ech");
    
    private String code;
    
    private StandardExportFormat(String code) {
        this.code = code;
    }
    
    @Override
    public String getName() {
        return code;
    }
}
