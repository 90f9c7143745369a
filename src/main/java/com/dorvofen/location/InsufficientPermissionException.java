package com.dorvofen.location;

/**
 * An exception used to indicate the caller has insufficient permissions
 */
public class InsufficientPermissionException extends RuntimeException {
	/**
	 * Thrown when location permission is not granted to the caller.
	 */
	public InsufficientPermissionException() {
		super();
	}

	public InsufficientPermissionException(String detailMessage) {
		super(detailMessage);
	}

	public InsufficientPermissionException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}
}
