package com.calbetra.fk.api.export;

/**
 * Extension point for creating custom exporters.
 *
 */
public interface ExporterFactory {

    /**
     * Returns an {@link Exporter} to carry out the export for the given {@link ExportFormat}.
     * @param exportFormat Format requested.
     * @return Exporter instance supporting the passed format export (not necessary a reusable instance).
     */
    Exporter createExporter(ExportFormat exportFormat);
}
