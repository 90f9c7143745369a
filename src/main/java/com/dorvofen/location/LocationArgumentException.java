package com.dorvofen.location;

/**
 * Thrown when a location API is called with an argument it cannot take.
 */
public class LocationArgumentException extends IllegalArgumentException {
    /**
     * Unchecked, as an IllegalArgumentException, so callers need not declare it.
     */
    public LocationArgumentException(String message) {
        super(message);
    }
}
