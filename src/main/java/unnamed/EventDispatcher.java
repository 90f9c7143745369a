/*
 * Static fan-out of sensor events. Each dispatch method hands its event to every registered
 * SensorMeasurementListener in registration order, on the caller's thread. The list is a plain
 * ArrayList, so a listener that adds or removes listeners during a dispatch makes the loop throw
 * ConcurrentModificationException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher {
    private static List<SensorMeasurementListener> listeners = new ArrayList<SensorMeasurementListener>();

    public static void addListener(SensorMeasurementListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(SensorMeasurementListener listener) {
        listeners.remove(listener);
    }

    public static void dispatchAccelerometer(AccelerometerMeasurement event) {
        for (SensorMeasurementListener listener : listeners) {
            listener.onAccelerometer(event);
        }
    }

    public static void dispatchGyroscope(GyroMeasurement event) {
        for (SensorMeasurementListener listener : listeners) {
            listener.onGyroscope(event);
        }
    }

    public static void dispatchMagnetometer(MagnetometerMeasurement event) {
        for (SensorMeasurementListener listener : listeners) {
            listener.onMagnetometer(event);
        }
    }

    public static void dispatchPressure(PressureMeasurement event) {
        for (SensorMeasurementListener listener : listeners) {
            listener.onPressure(event);
        }
    }

    /**
     * Listeners are flushed only when a caller invokes this; no dispatch method calls it.
     */
    public static void flushAll() {
        for (SensorMeasurementListener listener : listeners) {
            listener.flush();
        }
    }
}
