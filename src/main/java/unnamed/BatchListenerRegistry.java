/*
 * A process-wide static list of BatchListener objects; notifyBatch passes the same list to each
 * listener in registration order. The list is unsynchronized and allows duplicates, so a listener
 * that is added twice is called twice.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BatchListenerRegistry {
    private static List<BatchListener> listeners = new ArrayList<BatchListener>();

    static {
        new ArrayList<WifiDetection>();
    }

    public static void addListener(BatchListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(BatchListener listener) {
        listeners.remove(listener);
    }

    public static void notifyBatch(List<WifiDetection> measurements) {
        List list = measurements;
        for (BatchListener batchListener : listeners) {
            BatchListener current = batchListener;
            batchListener.onBatch(list);
        }
    }

    public static void touchListeners() {
        for (BatchListener batchListener : listeners) {
        }
    }
}
