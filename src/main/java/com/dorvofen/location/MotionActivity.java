/*
 * Seven motion states, with helpers that list them in declaration order or resolve an exact
 * constant name.
 */
package com.dorvofen.location;

public enum MotionActivity {
	UNKNOWN,
	STANDING,
	WALKING,
	RUNNING,
	STAIR,
	ESCALATOR,
	ELEVATOR;

	public static MotionActivity[] copyValues() {
		return values();
	}

	public static MotionActivity parseName(String name) {
		return Enum.valueOf(MotionActivity.class, name);
	}
}
