/*
 * A static list of ScanListener objects; notifyListeners gives the same list to each listener in
 * registration order, and a listener registered twice is called twice.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ScanListenerRegistry {
    private static List<ScanListener> listeners = new ArrayList<ScanListener>();

    public static void addListener(ScanListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }

    public static void notifyListeners(List<? extends LocationMeasurement> measurements) {
        List list = measurements;
        for (ScanListener scanListener : listeners) {
            ScanListener current = scanListener;
            scanListener.onScanResults(list);
        }
    }
}
