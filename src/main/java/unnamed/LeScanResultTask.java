/*
 * Handles one BLE scan result. It adds the device address to the receiver's knownDevices while
 * holding that collection's lock. When more than 990 entries are held and no discovery is running,
 * it stops the LE scan, starts discovery and calls saveIfStale. Finally, after the lock is
 * released, it passes the measurement to handleScanResult.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class LeScanResultTask implements Runnable {

	private ScanCallback scanner;
  private AndroidRawBleMeasurement measurement;
private BluetoothDevice device;

	LeScanResultTask(ScanCallback scanner,
      BluetoothDevice device, AndroidRawBleMeasurement measurement) {
		this.scanner = scanner;
    this.device = device;
    this.measurement = measurement;
	}

  @Override
  public final void run() {

    BluetoothScanner receiver = scanner.scanner.receiver;
    BluetoothAdapter.LeScanCallback cb = scanner.scanner.scanCallback;
    {
      synchronized (receiver.knownDevices) {
        receiver.knownDevices.add(device.getAddress());
        if (receiver.knownDevices.size() > 990 && !receiver.discovering) {
          // too many devices seen: stop the LE scan and hand over
          BluetoothAdapter.getDefaultAdapter().stopLeScan(cb);
          receiver.startDiscovery();
          receiver.saveIfStale();
        }
      }
    }

    scanner.scanner.handleScanResult(measurement);
  }
}
