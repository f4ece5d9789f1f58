/*
 * Implements ModelStreamer by wrapping the given stream in a new ModelReader or ModelWriter on
 * each call.
 */
package com.calbetra.fk.impl.serialization;

import com.calbetra.data.DataModel;
import com.calbetra.data.stream.ModelReader;
import com.calbetra.data.stream.ModelWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uses the model stream reader and writer to write and read model streams.
 */
public class ModelStreamHandler implements ModelStreamer {

	@Override
	public boolean read(DataModel model, InputStream stream, char[] recordid) throws IOException {
		ModelReader handler = new ModelReader(stream);
		// The reset happens before the read starts, so the model is reset even when the read then
		// fails or returns false.
		model.reset();
		return handler.read(model, recordid);
	}

	@Override
	public void write(DataModel model, OutputStream stream) throws IOException {
		ModelWriter handler = new ModelWriter(stream);
		model.write(handler);
	}

}
