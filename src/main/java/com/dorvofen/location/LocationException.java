/*
 * Checked base exception of the package, holding a message and optionally a cause; ParseException
 * extends it.
 */
package com.dorvofen.location;

public class LocationException extends Exception{
	
	
	public LocationException( String message) {
		super(message);
	}

	public LocationException(String message, Exception cause) {
		super(message, cause);
	}
	
}
