/*
 * States of ChangeDetector's state machine. fromName needs the exact constant name, and allPhases
 * returns the states in declaration order.
 */
package unnamed;

public enum DetectionPhase {
	TRANSIENT_PHASE, UNCHANGED, DOWN_CHANGE_IN_PROGRESS, UP_CHANGE_IN_PROGRESS, DOWN_CHANGE_DETECTED,
	UP_CHANGE_DETECTED;

	public static DetectionPhase[] allPhases() {
		return DetectionPhase.class.getEnumConstants();
	}

	public static DetectionPhase fromName(final String name) {
		return Enum.valueOf(DetectionPhase.class, name);
	}
}
