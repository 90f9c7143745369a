/*
 * Stand-in for the maker's core library exception for a failed encryption, which can't be had.
 */
package com.dorvofen.core.exceptions;

public class EncryptionException extends RuntimeException {
    public EncryptionException(String message) {
        super(message);
    }
}
