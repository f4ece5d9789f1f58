package com.calbetra.fk.api.export;

/**
 *
 * An opaque exported format descriptor.
 */
public interface ExportFormat {
    /**
     * The name is the only part of the format that callers can read.
     */
    public String getName();
}
