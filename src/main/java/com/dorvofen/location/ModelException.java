/*
 * Checked exception with a message and, optionally, the exception that caused it.
 */
package com.dorvofen.location;

public class ModelException extends Exception {

	public ModelException(String msg) {
		super(msg);
	}

	public ModelException(String msg, Exception e) {
		super(msg, e);
	}
}
