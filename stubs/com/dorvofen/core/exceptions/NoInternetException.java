/*
 * Stand-in for the maker's core library exception for a missing network, which can't be had.
 */
package com.dorvofen.core.exceptions;

public class NoInternetException extends RuntimeException {
    public NoInternetException(String message) {
        super(message);
    }
}
