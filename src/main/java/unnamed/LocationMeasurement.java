package unnamed;

/**
 * Accessors shared by signal measurements such as Wi-Fi detections and BLE measurements.
 */
public interface LocationMeasurement {

    /**
     * Common accessors shared by Wi-Fi and BLE measurements.
     */
    LogRecordTime getLogRecordTime();

    /**
     * Implementations return the receive time from their logRecordTime.
     */
    Long getTimestamp();

    QuantityIdentifier getSource();

    Integer getFrequency();

    Double getRssi();

    BeaconType getCapabilities();

    boolean isIos();

    boolean isAndroid();
}
