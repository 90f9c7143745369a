/*
 * Filters a location measurement, returning the measurement to keep or null to drop it.
 */
package unnamed;

public interface MeasurementFilter {
	LocationMeasurement filter(LocationMeasurement original);
}
