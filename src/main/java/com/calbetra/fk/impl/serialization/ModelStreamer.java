package com.calbetra.fk.impl.serialization;

import com.calbetra.data.DataModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes and reads model streams.
 */
public interface ModelStreamer {

	/**
	 * Writes a model to a stream.
	 * 
	 * @param model
	 *            the model to write.
	 * @param stream
	 *            the stream to write to.
	 */
	public void write(DataModel model, OutputStream stream) throws IOException;

	/**
	 * Reads a model stream into a target model for the specified id.
	 * 
	 * @param model
	 *            the target model.
	 * @param stream
	 *            the stream to read from.
	 * @param recordid
	 *            the model id to read in.
	 */
	public boolean read(DataModel model, InputStream stream, char[] recordid) throws IOException;

}
