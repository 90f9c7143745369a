/*
 * LE scan callback for BleScanner. Each advertisement becomes an AndroidRawBleMeasurement stamped
 * with the current time and is handed to a LeScanResultTask on a new thread, so the callback
 * returns quickly and starts one thread per result.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class ScanCallback implements BluetoothAdapter.LeScanCallback
{
	final BleScanner scanner;
	
	ScanCallback(BleScanner aScanner)
	{
		scanner = aScanner;
	}
	
	@Override
	public final void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) 
	{
		// new measurement that is handed onto a thread
		AndroidRawBleMeasurement filtered = new AndroidRawBleMeasurement(new LogRecordTime(), device.getName(), device.getAddress(), rssi, device.getType(), scanRecord);
		Runnable scanResultHandler = new LeScanResultTask(this, device, filtered);
		Thread workerThread = new Thread(scanResultHandler);
		workerThread.start();
	}

}
