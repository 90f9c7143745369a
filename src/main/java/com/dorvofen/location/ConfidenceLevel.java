/*
 * Four confidence states; copyValues lists them in declaration order and parseName resolves an
 * exact, case-sensitive name.
 */
package com.dorvofen.location;

public enum ConfidenceLevel {
	PREDICTED,
	CONFIRMED,
	UNCONFIRMED,
	UNDEFINED;

	public static ConfidenceLevel[] copyValues() {
		return values();
	}

	public static ConfidenceLevel parseName(String name) {
		return Enum.valueOf(ConfidenceLevel.class, name);
	}
}
