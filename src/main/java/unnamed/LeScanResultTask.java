package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Runs one BLE scan result, recording its device address before passing the measurement on.
 */
final class LeScanResultTask implements Runnable {

	private ScanCallback scanner;
  private AndroidRawBleMeasurement measurement;
private BluetoothDevice device;

	LeScanResultTask(ScanCallback ScanCb,
      BluetoothDevice device2, AndroidRawBleMeasurement measurement2) {
		scanner = ScanCb;
    device = device2;
    measurement = measurement2;
	}

  @Override
  public final void run() {

    BleScanner scanner2 = scanner.scanner;

    BluetoothScanner receiver = scanner2.receiver;
    BluetoothDevice device2 = device;
    BluetoothAdapter.LeScanCallback cb = scanner.scanner.scanCallback;
    {
      // Holds the knownDevices lock for both the add and the size check, so the threshold is
      // tested against a consistent count.
      synchronized (receiver.knownDevices) {
        receiver.knownDevices.add(device2.getAddress());
        // Switches to discovery once more than 990 distinct addresses are held, but only when
        // discovery is not already running.
        if (receiver.knownDevices.size() > 990 && !receiver.discovering) {
          // too many devices seen: stop the LE scan and hand over
          BluetoothAdapter.getDefaultAdapter().stopLeScan(cb);
          receiver.startDiscovery();
          receiver.saveIfStale();
        }
      }
    }

    BleScanner scanner3 = scanner.scanner;

    AndroidRawBleMeasurement measurement2 = measurement;
    // Runs even after the LE scan is stopped, so the current result is not lost.
    scanner3.handleScanResult(measurement2);
  }
}
