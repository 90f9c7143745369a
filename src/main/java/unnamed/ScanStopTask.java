package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * It ends one scan window, publishes what was gathered, and schedules the next window.
 */
final class ScanStopTask implements Runnable
{
	private BleScanner scanner;
		
	ScanStopTask(BleScanner aScanner)
	{
		scanner = aScanner;
	}
		
	@Override
	public final void run()
	{
		// This uses the same condition as restartScan, so stopLeScan is only called when a scan
		// could have been started.
		if (scanner.bluetoothAdapter.isEnabled() && !scanner.receiver.discovering) 
		{
			scanner.bluetoothAdapter.stopLeScan(scanner.scanCallback);
		}
		scanner.scanning = false;
		
		final LogRecordTime scanTime = new LogRecordTime();
		// The lock stops handleScanResult from adding to the maps while they are copied and
		// replaced.
		synchronized (scanner) 
		{
			// Copy the measurements into a single list
			ArrayList allMeas = new ArrayList(scanner.beacons.values());
			allMeas.addAll(scanner.devices.values());
			// Store all scanned beacons in the BleScan object
			BleScan bleScan = new BleScan(scanTime, new ArrayList<AndroidIbeaconMeasurement>(scanner.beacons.values()),
					new ArrayList<AndroidGenericBleMeasurement>(scanner.devices.values()));
			scanner.analytics.submit(bleScan);
			// send measurements to listeners and clear the beacon list
			ScanListenerRegistry.notifyListeners(allMeas);
			// New maps are made rather than cleared, so the lists handed to listeners and BleScan
			// are not emptied afterwards.
			scanner.beacons = new HashMap<BeaconId, AndroidIbeaconMeasurement>();
			scanner.devices = new HashMap<String, AndroidGenericBleMeasurement>();
		}
		
		scanner.scheduleRestart();
	}
}
