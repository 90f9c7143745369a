/*
 * Receives each batch of Wi-Fi detections that a scan produces.
 */
package unnamed;

import java.util.List;

public interface BatchListener {
    void onBatch(List<WifiDetection> list);
}
