package unnamed;

/**
 * What the pressure trend says about vertical movement; the order follows ChangeDetector's zones
 * 1 (flat), 2 (moderate) and 3 (fast).
 */
public enum ActivityKind {
    /**
     * First, so its ordinal 0 matches zone 1; keep this order.
     */
    UNKNOWN,
    ESCALATOR,
    ELEVATOR
}
