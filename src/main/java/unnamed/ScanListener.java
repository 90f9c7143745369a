/*
 * Receives the list of location measurements that ScanListenerRegistry passes on.
 */
package unnamed;

import java.util.List;

public interface ScanListener {
    void onScanResults(List<? extends LocationMeasurement> measurements);
}
