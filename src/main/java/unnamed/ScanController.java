/*
 * Coordinates Wi-Fi scanning, BLE scanning and sensor listeners. start turns on the scans the
 * settings enable, plus the sensors, in the foreground state. setState then moves between
 * foreground and three background levels, logging each change and retuning the Wi-Fi and BLE
 * intervals, the sensors, and the heading and step-detection settings. stop ends BLE, the sensors
 * and the timer. This class writes to the shared settings object, saving the heading and
 * step-detection values when leaving the foreground and restoring them on return.
 */
package unnamed;

import android.content.Context;

import java.util.Timer;

public final class ScanController {
    public boolean enabled = true;
    public boolean foregroundActive;
    public boolean backgroundActive;

    /** True from start to stop. */
    public boolean scanRequested = false;
    private boolean pendingStop = false;
    private boolean pendingStart = false;
    /**
     * Foreground values of settings.useHeading and useStepDetect, taken at construction and each
     * time setState leaves FOREGROUND, and restored when it returns there.
     */
    private boolean savedUseHeading;
    private boolean savedUseStepDetect;

    // timestamps passed to AppStateBucket.selectBucket to pick the current state
    public long lastForegroundTime;
    public long lastBackgroundTime;

    private TrackingController logger = TrackingController.getInstance();
    public BleScanController bleScanController;
    private SettingsContextHolder database;
    private ContextSettingsHolder preferences;
    public Timer timer = null;
    public AppStateBucket state = AppStateBucket.FOREGROUND;
    public NavigationSettings settings = NavigationSettings.getInstance();
    public WifiScanner wifiScanner;
    public SensorListenerRegistrar sensorScheduler;

    public ScanController(Context context) {
        savedUseHeading = settings.useHeading;
        savedUseStepDetect = settings.useStepDetect;
        bleScanController = new BleScanController(context);
        database = new SettingsContextHolder(context);
        preferences = new ContextSettingsHolder(context);
        sensorScheduler = new SensorListenerRegistrar(context);
        wifiScanner = new WifiScanner(context);
        lastForegroundTime = System.currentTimeMillis();
        lastBackgroundTime = System.currentTimeMillis();
    }


    /**
     * Starts the scans that the settings enable and the sensors, in the foreground state. The
     * sub-path mode changes nothing here.
     */
    public void start(boolean subpathMode) {
        scanRequested = true;
        // Sets the state directly rather than through setState, so no SensorPowerModeRecord is
        // logged and the saved heading and step settings are not restored.
        state = AppStateBucket.FOREGROUND;
        lastForegroundTime = System.currentTimeMillis();
        lastBackgroundTime = lastForegroundTime;
        if (settings.enableWifi) {
            wifiScanner.start();
        }
        // When mScanner is null, BLE is skipped both here and in stop.
        if (settings.enableBluetooth && bleScanController.mScanner != null) {
            bleScanController.mScanner.start();
        }
        sensorScheduler.start();
    }

    /**
     * Stops the state timer, BLE and the sensors; Wi-Fi is stopped by the owner.
     */
    public void stop() {
        cancelTimer();
        if (bleScanController.mScanner != null) {
            bleScanController.mScanner.stop();
        }
        sensorScheduler.stop();
        scanRequested = false;
    }

    public void cancelTimer() {
        // cancel ends the Timer's scheduled tasks, and purge then removes them from its queue.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    public void setState(AppStateBucket newState) {
        LogRecordTime logRecord = new LogRecordTime();

        // A repeated state returns before anything is logged, so a record is written only when the
        // state actually changes.
        if (newState.equals(state)) {
            return;
        }

        // Saving only when leaving FOREGROUND keeps the user's values; in a background state the
        // settings hold forced false values, which must not overwrite the saved ones.
        if (AppStateBucket.FOREGROUND.equals(state)) {
            savedUseHeading = settings.useHeading;
            savedUseStepDetect = settings.useStepDetect;
        }

        logger.enqueue(new SensorPowerModeRecord(logRecord, newState));
        state = newState;

        switch (newState) {
            case FOREGROUND: {
                // Foreground gives Wi-Fi interval 0 and repetitions 0, and BLE the normal
                // bluetoothScanInterval with 0 repetitions.
                wifiScanner.setScanInterval(0, 0);
                bleScanController.setScanTiming(settings.bluetoothScanInterval, 0);
                sensorScheduler.start();
                settings.useHeading = savedUseHeading;
                settings.useStepDetect = savedUseStepDetect;
                break;
            }

            case BACKGROUND_HIGH: {
                // Seconds from the settings become milliseconds, so 30 gives 30000; the 1000L
                // factor keeps the product in long arithmetic, where large second values cannot
                // overflow int. The repetition setting is passed along with each interval.
                long wifiInterval = (1000L) * ((long) settings.scanIntervalInBackgroundHighForWifiInSec);
                wifiScanner.setScanInterval(wifiInterval, settings.repetitionsInBackgroundHighForWifi);
                long btInterval = (1000L) * ((long) settings.scanIntervalInBackgroundHighForBTInSec);
                bleScanController.setScanTiming(btInterval, settings.repetitionsInBackgroundHighForBT);
                // The high background level keeps the sensors running and step detection at its
                // saved value, but turns heading off.
                sensorScheduler.start();
                settings.useHeading = false;
                settings.useStepDetect = savedUseStepDetect;
                break;
            }

            // The low and sleep levels both stop the sensors and turn heading and step detection
            // off; they differ only in the intervals and repetitions read from settings.
            case BACKGROUND_LOW: {
                long wifiInterval = (1000L) * ((long) settings.scanIntervalInBackgroundLowForWifiInSec);
                wifiScanner.setScanInterval(wifiInterval, settings.repetitionsInBackgroundLowForWifi);
                long btInterval = (1000L) * ((long) settings.scanIntervalInBackgroundLowForBTInSec);
                bleScanController.setScanTiming(btInterval, settings.repetitionsInBackgroundLowForBT);
                sensorScheduler.stop();
                settings.useHeading = false;
                settings.useStepDetect = false;
                break;
            }

            case BACKGROUND_SLEEP: {
                long wifiInterval = (1000L) * ((long) settings.scanIntervalInBackgroundSleepForWifiInSec);
                wifiScanner.setScanInterval(wifiInterval, settings.repetitionsInBackgroundSleepForWifi);
                long btInterval = (1000L) * ((long) settings.scanIntervalInBackgroundSleepForBTInSec);
                bleScanController.setScanTiming(btInterval, settings.repetitionsInBackgroundSleepForBT);
                sensorScheduler.stop();
                settings.useHeading = false;
                settings.useStepDetect = false;
                break;
            }

            default:
                break;
        }
    }
}
