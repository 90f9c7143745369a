package unnamed;

/**
 * Marker type that joins the measurement interface with the location-state builder for Android
 * readings.
 */
public interface AndroidMeasurement extends LocationMeasurement,
        LocationStateOrBuilder {

}
