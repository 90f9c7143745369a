/*
 * Keeps a BluetoothScanner's flags and timestamps in step with adapter broadcasts. Discovery
 * started and finished events count only while the scanner's discovering flag is set. State
 * changes record when the adapter went off and when it began turning on. When the adapter comes on
 * and turning on began less than 600 ms after it went off, the scanner counts the event, may start
 * discovery and may save its state.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Date;

final class BluetoothReceiver extends BroadcastReceiver {
    private BluetoothScanner scanner;

    BluetoothReceiver(BluetoothScanner bluetoothScanner) {
        this.scanner = bluetoothScanner;
    }

    public final void onReceive(Context context, Intent intent) {
        BluetoothScanner scanner;
        long now;
        String action = intent.getAction();
        // Finishing a discovery that this scanner started clears the device set and the
        // discovering flag, so the next on-event can start discovery again.
        if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
            BluetoothScanner scanner2 = this.scanner;
            if (scanner2.discovering) {
                BluetoothScanner scanner3 = this.scanner;
                BluetoothScanner scanner4 = scanner3;
                scanner3.knownDevices.clear();
                this.scanner.discovering = false;
            }
        }
        if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
            BluetoothScanner scanner2 = this.scanner;
            if (scanner2.discovering) {
                BluetoothScanner scanner3 = this.scanner;
                boolean value = true;
                BluetoothScanner scanner4 = scanner3;
                scanner3.discoveryStarted = true;
            }
        }
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // The values 10 to 13 are BluetoothAdapter.STATE_OFF, STATE_TURNING_ON, STATE_ON and
            // STATE_TURNING_OFF. Both timestamps are Date milliseconds.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                case 10:
                    scanner = this.scanner;
                    now = new Date().getTime();
                    BluetoothScanner scanner5 = scanner;
                    scanner.offTimestamp = now;
                    return;
                case 11:
                    scanner = this.scanner;
                    now = new Date().getTime();
                    BluetoothScanner scanner6 = scanner;
                    scanner.turningOnTimestamp = now;
                    break;
                case 12:
                    BluetoothScanner scanner2 = this.scanner;
                    long turningOn = scanner2.turningOnTimestamp;
                    BluetoothScanner scanner3 = this.scanner;
                    // Example: off at 1000 and turning on at 1400 gives 400, which is below 600,
                    // so the event is counted. If no off event was seen, offTimestamp stays 0 and
                    // the difference is far larger.
                    if (turningOn - scanner3.offTimestamp < 600) {
                        BluetoothScanner scanner4 = this.scanner;
                        if (Build.VERSION.SDK_INT >= 18) {
                            scanner4.knownDevices.size();
                            scanner = scanner4;
                            scanner4.lastScanTimestamp = new Date().getTime();
                            scanner4.scanCount++;
                            if (!scanner4.discovering) {
                                scanner4.startDiscovery();
                            }
                            // saveIfStale skips the write when less than 60 s have passed since
                            // the last save.
                            scanner4.saveIfStale();
                            return;
                        }
                        return;
                    }
                    return;
                case 13:
                    return;
            }
        }
    }
}
