package com.calbetra.fk.api.export;

import com.calbetra.fk.api.session.FormSession;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An object containing the output configuration to export a {@link com.calbetra.fk.api.session.FormSession} to an {@link java.io.OutputStream}.
 *
 */
public interface Exporter {

    /**
     * Prints the given {@link com.calbetra.fk.api.session.FormSession} to the given {@link java.io.OutputStream}
     * @param fs {@link com.calbetra.fk.api.session.FormSession} to export
     * @param out {@link OutputStream} to export to.
     * @throws java.io.IOException
     */
    void export(FormSession fs, OutputStream out) throws IOException;

}
