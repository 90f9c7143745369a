/*
 * LocationException for parse failures, such as hitting the iteration cap or a missing field.
 */
package com.dorvofen.location;

public class ParseException extends LocationException {

	public ParseException(String message) {
		super(message);
	}
	
	public ParseException(String message, Exception cause) {
		super(message, cause);
	}
	
}
