/*
 * Runs on a thread started by BluetoothScanner.startDiscovery. After five seconds it cancels the
 * adapter's discovery if that is still running; an interrupt during the sleep ends the run without
 * cancelling.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

final class BluetoothDiscoveryCanceler implements Runnable {
    private BluetoothScanner scanner;

    BluetoothDiscoveryCanceler(BluetoothScanner bluetoothScanner) {
        this.scanner = bluetoothScanner;
    }

    public final void run() {
        try {
            Thread.sleep(5000);
            BluetoothScanner scanner = this.scanner;
            boolean isBluetoothManagerStarted = scanner.discoveryStarted;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
        } catch (InterruptedException e) {
        }
    }
}
