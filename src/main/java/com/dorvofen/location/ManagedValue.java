package com.dorvofen.location;

/**
 * A value that a RefCountedHolder can hold.
 */
public interface ManagedValue {
}
