package unnamed;

/**
 * Marker for the values that a JsonAdapter reads and writes.
 */
public interface Entity {
}
