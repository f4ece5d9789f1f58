/*
 * Maps import columns to importers. A target column yields a DocumentImporter for XML documents,
 * and a source column yields a StreamImporter for input streams, each new per call and holding
 * only that column.
 */
package com.calbetra.fk.impl.importer;

import com.calbetra.fk.api.importer.ImportMapper;
import com.calbetra.fk.api.importer.Importer;
import com.calbetra.fk.api.importer.SourceColumn;
import com.calbetra.fk.api.importer.TargetColumn;
import com.calbetra.fk.api.importer.XmlImporter;

/**
 * ImporterFactory constructs the appropriate objects for use in importing data.
 */
public class ImporterFactory implements ImportMapper {

    /**
     * default constructor
     */
    public ImporterFactory() {

    }

    @Override
    public XmlImporter mapTarget(final TargetColumn target) {
        return new DocumentImporter(target);
    }

    @Override
    public Importer mapSource(final SourceColumn source) {
        return new StreamImporter(source);
    }

}
