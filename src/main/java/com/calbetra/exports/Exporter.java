package com.calbetra.exports;

import java.io.IOException;
import java.io.OutputStream;

import com.calbetra.data.DataModel;
import com.calbetra.model.ModelDefinition;

/**
 * Writes a document in one export format.
 */
public interface Exporter {

	/** Writes the document to the stream, which stays open. */
	void exportData(ModelDefinition model, DataModel data, OutputStream out) throws IOException;
}
