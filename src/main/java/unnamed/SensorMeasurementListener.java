/*
 * Gets each event that EventDispatcher sends, with one method per sensor type, plus flush.
 */
package unnamed;

public interface SensorMeasurementListener {
    void onAccelerometer(AccelerometerMeasurement event);
    void onGyroscope(GyroMeasurement event);
    void onMagnetometer(MagnetometerMeasurement event);
    void onPressure(PressureMeasurement event);
    void flush();
}
