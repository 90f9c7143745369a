/*
 * Flexjson output handler that sends every piece of text straight to one Writer and returns
 * positions for the caller to continue from.
 */
package com.dorvofen.location;

import flexjson.JSONException;
import flexjson.OutputHandler;
import java.io.IOException;
import java.io.Writer;

public class WriterSink implements OutputHandler {
	
	private Writer writer;
	
	public WriterSink(Writer writer) {
		this.writer = writer;
	}

	@Override
	public OutputHandler write(String str) {
		try {
			writer.write(str);
			return this;
		} catch (IOException exception) {
			// The checked IOException is rethrown unchecked as JSONException.
			throw new JSONException("There was a problem writing output to the Writer.", exception);
		}
	}
	
	@Override
	public int write(String str, int start, int end, String suffix) {
		try {
			// Writes str from start up to but not including end, then the suffix; with start 2 and
			// end 5 it writes three characters and returns 6.
			writer.write(str, start, end - start);
			writer.write(suffix);
			return end + 1;
		} catch (IOException exception) {
			throw new JSONException("There was a problem writing output to the Writer.", exception);
		}
	}
	
	@Override
	public int write(String str, int start, int end) {
		try {
			writer.write(str, start, end - start);
			// Returns end, one less than the suffix variant returns.
			return end;
		} catch (IOException exception) {
			throw new JSONException("There was a problem writing output to the Writer.", exception);
		}
	}
	
	@Override
	public String toString() {
		// With a StringWriter this yields everything written so far.
		return writer.toString();
	}
}
