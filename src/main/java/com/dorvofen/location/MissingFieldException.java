/*
 * ParseException thrown by the JSON parse methods when a required field never appears.
 */
package com.dorvofen.location;

public class MissingFieldException extends ParseException {

	public MissingFieldException(String message) {
		super(message);
	}

}
