/*
 * Unchecked exception that connectLciService throws when PIP is unsupported, the LCI service isn't
 * installed, or no service is registered, so callers need not declare it.
 */
package com.dorvofen.location;

/**
 * LciUnavailableException indicates a requested service is unavailable
 */
public class LciUnavailableException extends RuntimeException {
	public LciUnavailableException() {
		super();
	}

	public LciUnavailableException(String detailMessage) {
		super(detailMessage);
	}

	public LciUnavailableException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
