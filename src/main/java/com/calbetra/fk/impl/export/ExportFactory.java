/*
 * Creates an exporter for a requested format by wrapping the format in an ExportResponse, which
 * looks up the actual exporter when export runs.
 */
package com.calbetra.fk.impl.export;

import com.calbetra.fk.api.export.ExportFormat;
import com.calbetra.fk.api.export.Exporter;
import com.calbetra.fk.api.export.ExporterFactory;

public class ExportFactory implements ExporterFactory {
    @Override
    public Exporter createExporter(ExportFormat format) {
        return new ExportResponse(format);
    }
}
