/*
 * Declares a resource that opens input and output streams and can be closed.
 */
package com.calbetra.fk.api.stream;

import java.io.InputStream;
import java.io.OutputStream;

public interface StreamHandle {
	
	public InputStream openInputStream();
	
	public OutputStream openOutputStream();
	
	public void close();

}
