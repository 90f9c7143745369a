package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Static fan-out of sensor measurements to every registered listener, in the order they were
 * registered.
 */
public final class EventDispatcher {
    private static List<SensorMeasurementListener> listeners = new ArrayList<SensorMeasurementListener>();

    /**
     * Duplicates are allowed, and such a listener receives each event once per registration.
     */
    public static void addListener(SensorMeasurementListener listener) {
        listeners.add(listener);
        for (SensorMeasurementListener sensorEventListener2 : listeners) {
        }
    }

    public static void removeListener(SensorMeasurementListener listener) {
        listeners.remove(listener);
        for (SensorMeasurementListener sensorEventListener2 : listeners) {
        }
    }

    /**
     * The listener list is not synchronized. Changing it from a callback or from another thread
     * during dispatch can throw ConcurrentModificationException.
     */
    public static void dispatchAccelerometer(AccelerometerMeasurement event) {
        AccelerometerMeasurement accelerometerEvent = event;
        for (SensorMeasurementListener listener : listeners) {
            SensorMeasurementListener sensorEventListener2 = listener;
            listener.onAccelerometer(accelerometerEvent);
        }
    }

    public static void dispatchGyroscope(GyroMeasurement event) {
        GyroMeasurement gyroscopeEvent = event;
        for (SensorMeasurementListener listener : listeners) {
            SensorMeasurementListener sensorEventListener2 = listener;
            listener.onGyroscope(gyroscopeEvent);
        }
    }

    public static void dispatchMagnetometer(MagnetometerMeasurement event) {
        MagnetometerMeasurement magnetometerEvent = event;
        for (SensorMeasurementListener listener : listeners) {
            SensorMeasurementListener sensorEventListener2 = listener;
            listener.onMagnetometer(magnetometerEvent);
        }
    }

    public static void dispatchPressure(PressureMeasurement event) {
        PressureMeasurement pressureEvent = event;
        for (SensorMeasurementListener listener : listeners) {
            SensorMeasurementListener sensorEventListener2 = listener;
            listener.onPressure(pressureEvent);
        }
    }

    /**
     * Asks every listener to flush in registration order.
     */
    public static void flushAll() {
        for (SensorMeasurementListener listener : listeners) {
            SensorMeasurementListener sensorEventListener2 = listener;
            listener.flush();
        }
    }
}
