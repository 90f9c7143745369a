/*
 * Runs Bluetooth LE scanning as a repeating cycle. restartScan starts an LE scan and posts a
 * ScanStopTask after scanDelay. The stop task publishes and clears what was collected, then calls
 * scheduleRestart, which posts a ScanRestartTask that calls restartScan again. Results reach
 * handleScanResult, which stores them in two maps; the stop task swaps those maps for empty ones
 * under the same lock. start must come first, and while running is false both restartScan and
 * scheduleRestart return at once, which is how stop ends the cycle.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The class uses API 18 calls such as startLeScan, so only BleScanController creates it, behind a
 * version check.
 */
@TargetApi(18)
public final class BleScanner 
{
	/**
	 * Latest iBeacon measurement per beacon id in the current scan window; start and the stop task
	 * replace it with a new map, both under this object's lock.
	 */
	Map<BeaconId, AndroidIbeaconMeasurement> beacons;
	Map<String, AndroidGenericBleMeasurement> devices;
	BluetoothScanner receiver;
	BluetoothAdapter bluetoothAdapter;
	boolean running = false;
	/**
	 * True from restartScan until the stop task runs; setScanTiming reschedules only when no scan
	 * is in progress.
	 */
	boolean scanning = false;
	/**
	 * Stop tasks and restart tasks use separate handlers, so setScanTiming can drop a pending
	 * restart without also dropping the stop of a running scan. new Handler() binds to the Looper
	 * of the thread that constructs the scanner.
	 */
	private final Handler handler = new Handler();
	TrackingController analytics = TrackingController.getInstance();
	private final Handler restartHandler = new Handler();
	/**
	 * Length of each LE scan in milliseconds, fixed at 1300 by the constructor.
	 */
	private long scanDelay;
	/**
	 * Whole cycle length in milliseconds, as last passed to setScanTiming.
	 */
	private long lastScanTime;
	/**
	 * Number of immediate restarts left before the next wait; it is refilled from skipLimit each
	 * time a wait is scheduled.
	 */
	private int skipCounter = 0;
	private int skipLimit = 0;
	private int restartCount = 0;
	private NavigationSettings config = NavigationSettings.getInstance();


	// Device scan callback.
	BluetoothAdapter.LeScanCallback scanCallback = new ScanCallback(this);
	
	public BleScanner(Context aContext) 
	{
		final BluetoothManager bluetoothManager = (BluetoothManager) aContext.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
			
		scanDelay = 1000 + 300;
		// Runs before running is true, so scheduleRestart returns at once; this only stores the
		// initial timing of bluetoothScanInterval with no skips.
		setScanTiming(config.bluetoothScanInterval, 0);
		receiver = new BluetoothScanner(aContext);
	}

	public final void start() 
	{
		// if already started return immediately
		if (running)
		{
			return;
		}
		// The maps are replaced under the same lock that handleScanResult and the stop task hold.
		synchronized (this) 
		{
			beacons = new HashMap<BeaconId, AndroidIbeaconMeasurement>();
			devices = new HashMap<String, AndroidGenericBleMeasurement>();
		}
		running = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
		filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
		// restartScan and the stop task leave the LE scan alone while receiver.discovering is
		// true.
		receiver.context.registerReceiver(receiver.stateReceiver, filter);
		restartScan();
	}

	public final void stop() 
	{
		// if already stopped return immediately
		if (!running) 
			return;
		synchronized (this) {
			// Pending handler tasks are not removed. A stop task still due will stop the LE scan
			// and publish its results, and its scheduleRestart call then returns because running
			// is false.
			receiver.context.unregisterReceiver(receiver.stateReceiver);
			receiver.save();
			running = false;
			
		}
	}

	synchronized void restartScan() 
	{
		if (!running) 
			return;
		scanning = true;
		// With Bluetooth off or discovery in progress, no LE scan starts, but the stop task is
		// still posted, so the cycle keeps turning and tries again next time.
		if (bluetoothAdapter.isEnabled() && !receiver.discovering) 
		{
			bluetoothAdapter.startLeScan(scanCallback);
		}
		handler.postDelayed(new ScanStopTask(this), scanDelay);
	}

	void scheduleRestart() 
	{
		if (!running) 
			return;

		long durationMillis;

		// Example with skipLimit 2: every wait refills the counter to 2, so each wait is followed
		// by three 1300 ms scans back to back.
		if (skipCounter > 0) {
			// restart immediately while skips are left
			durationMillis = 0;
			skipCounter -= 1;
		}
		else 
		{
			skipCounter = skipLimit;
			// wait for the rest of the interval after the scan time
			long timeSinceScanStarted = lastScanTime - scanDelay;
			durationMillis = Math.max(timeSinceScanStarted, 0L);
		}

		final Date restartTime = new Date();
		final long nowMillis = System.currentTimeMillis();

		restartCount += 1;
		restartHandler.postDelayed(new ScanRestartTask(this), durationMillis);
	}

	/**
	 * Synchronized with the stop task's swap of the maps. A later reading of the same beacon or
	 * device replaces the earlier one, so each window keeps the last reading per key.
	 * Advertisements that are not iBeacons and carry no name are dropped after being submitted to
	 * analytics.
	 */
	synchronized void handleScanResult(AndroidRawBleMeasurement filtered) 
	{
		analytics.submit(filtered);
		AndroidIbeaconMeasurement ibeacon = AndroidIbeaconMeasurement.fromScanRecord(filtered);

		if (ibeacon != null) 
		{
			if (beacons.containsKey(ibeacon.beaconId)) 
			{
				// Beacon seen multiple times: overwrite previous measurement
				beacons.put(ibeacon.beaconId, ibeacon);
			}
			else 
			{
				beacons.put(ibeacon.beaconId, ibeacon);
			}
		} 
		else if (filtered.name != null) 
		{
			AndroidGenericBleMeasurement generic = new AndroidGenericBleMeasurement(filtered);
			if (devices.containsKey(generic.id.toKey()))
			{
				/* overwrite previous measurement */
				devices.put(generic.id.toKey(), generic);
			}
			else 
			{
				devices.put(generic.id.toKey(), generic);
			}
		}
	}

	/**
	 * Takes effect at once only when no scan is running: pending restarts are dropped and a new
	 * one is scheduled with the new skips. During a scan the values are only stored, and they are
	 * used when the stop task calls scheduleRestart.
	 */
	public final void setScanTiming(long scanDuration, int skipInterval) 
	{
		lastScanTime = scanDuration;
		skipCounter = skipInterval;
		skipLimit = skipInterval;
		if (!scanning) 
		{
			// The current scan cycle should be stopped and re-scheduled with the new interval
			restartHandler.removeCallbacksAndMessages(null);
			scheduleRestart();
		}
	}
}
