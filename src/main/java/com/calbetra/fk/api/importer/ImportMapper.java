/*
 * Maps a target column to an XmlImporter and a source column to an Importer.
 */
package com.calbetra.fk.api.importer;

public interface ImportMapper {

	public XmlImporter mapTarget(TargetColumn target);

	public Importer mapSource(SourceColumn source);

}
