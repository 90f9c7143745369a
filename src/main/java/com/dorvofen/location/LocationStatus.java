/*
 * Three location states; copyValues lists them in declaration order and parseName throws
 * IllegalArgumentException on any unmatched name.
 */
package com.dorvofen.location;

import java.io.Serializable;

public enum LocationStatus implements Serializable {
	CONFIRMED,
	UNCONFIRMED,
	NO_LOCATION_AVAILABLE;

	public static LocationStatus[] copyValues() {
		return values();
	}

	public static LocationStatus parseName(String name) {
		return Enum.valueOf(LocationStatus.class, name);
	}
}
