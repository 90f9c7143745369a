package unnamed;

import android.content.Context;

import java.util.Timer;

/**
 * Switches Wi-Fi and Bluetooth scan timing, sensor listeners and the heading and step-detect
 * settings between app-state buckets.
 */
public final class ScanController2 {
    public boolean enabled = true;
    public boolean foregroundActive;
    public boolean backgroundActive;

    /** True from start to stop. */
    public boolean scanRequested = false;
    private boolean pendingStop = false;
    private boolean pendingStart = false;
    private boolean savedWakeFlag;
    private boolean savedIdleFlag;

    // timestamps passed to AppStateBucket.selectBucket to pick the current state
    public long lastForegroundTime;
    public long lastBackgroundTime;

    private TrackingController logger = TrackingController.getInstance();
    public ScanController alarms;
    private SettingsContextHolder database;
    private ContextSettingsHolder preferences;
    public Timer timer = null;
    public AppStateBucket state = AppStateBucket.FOREGROUND;
    public NavigationSettings settings = NavigationSettings.getInstance();
    public WifiScanner wifiScanner;
    public SensorListenerRegistrar sensorScheduler;

    public ScanController2(Context context) {
        NavigationSettings config = NavigationSettings.getInstance();
        // Snapshot of the settings at construction, restored when the state returns to FOREGROUND.
        savedWakeFlag = config.useHeading;
        NavigationSettings config1 = NavigationSettings.getInstance();
        savedIdleFlag = config1.useStepDetect;
        alarms = new ScanController(context);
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
        state = AppStateBucket.FOREGROUND;
        lastForegroundTime = System.currentTimeMillis();
        lastBackgroundTime = lastForegroundTime;
        if (settings.enableWifi) {
            wifiScanner.start();
        }
        if (settings.enableBluetooth && alarms.mScanner != null) {
            alarms.mScanner.start();
        }
        sensorScheduler.start();
    }

    /**
     * Stops the state timer, BLE and the sensors; Wi-Fi is stopped by the owner.
     */
    public void stop() {
        cancelTimer();
        if (alarms.mScanner != null) {
            alarms.mScanner.stop();
        }
        sensorScheduler.stop();
        scanRequested = false;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * A no-op when newState equals the current state, so repeated timer ticks cause no logging or
     * rescheduling.
     */
    public void setState(AppStateBucket newState) {
        LogRecordTime logRecord = new LogRecordTime();

        if (newState.equals(state)) {
            return;
        }

        // Only when leaving FOREGROUND are the user's heading and step-detect flags saved;
        // background states overwrite them, so saving there would lose the foreground values.
        if (AppStateBucket.FOREGROUND.equals(state)) {
            NavigationSettings settings = this.settings;
            savedWakeFlag = settings.useHeading;
            NavigationSettings settings1 = this.settings;
            savedIdleFlag = settings1.useStepDetect;
        }

        // The record is queued before the state changes, so it logs the transition into newState.
        logger.enqueue(new SensorPowerModeRecord(logRecord, newState));
        state = newState;
        NavigationSettings config = NavigationSettings.getInstance();

        switch (newState) {
            case FOREGROUND: {
                // Interval 0 with 0 skips makes the Wi-Fi delay only the 600 ms pacing floor.
                wifiScanner.setScanInterval(0, 0);
                ScanController alarms = this.alarms;
                NavigationSettings config1 = config;
                alarms.setScanTiming(config.bluetoothScanInterval, 0);
                sensorScheduler.start();
                NavigationSettings settings = this.settings;
                boolean savedWakeFlag = this.savedWakeFlag;
                NavigationSettings config2 = settings;
                settings.useHeading = savedWakeFlag;
                NavigationSettings settings1 = this.settings;
                boolean savedIdleFlag = this.savedIdleFlag;
                NavigationSettings config3 = settings1;
                settings1.useStepDetect = savedIdleFlag;
                break;
            }

            case BACKGROUND_HIGH: {
                WifiScanner wifiScanner = this.wifiScanner;
                NavigationSettings config1 = config;
                // Settings are in seconds; for example 30 becomes 30000 ms. The cast to long keeps
                // the product from overflowing int.
                long wifiInterval = (1000L) * ((long) config.scanIntervalInBackgroundHighForWifiInSec);
                NavigationSettings config2 = config;
                wifiScanner.setScanInterval(wifiInterval, config.repetitionsInBackgroundHighForWifi);
                ScanController alarms = this.alarms;
                NavigationSettings config3 = config;
                long btInterval = (1000L) * ((long) config.scanIntervalInBackgroundHighForBTInSec);
                NavigationSettings config4 = config;
                alarms.setScanTiming(btInterval, config.repetitionsInBackgroundHighForBT);
                sensorScheduler.start();
                NavigationSettings settings = this.settings;
                boolean flag = false;
                NavigationSettings config5 = settings;
                // Heading is always off in BACKGROUND_HIGH, but step detection keeps the value
                // saved from foreground.
                settings.useHeading = flag;
                NavigationSettings settings1 = this.settings;
                boolean savedIdleFlag = this.savedIdleFlag;
                NavigationSettings config6 = settings1;
                settings1.useStepDetect = savedIdleFlag;
                break;
            }

            case BACKGROUND_LOW: {
                WifiScanner wifiScanner1 = this.wifiScanner;
                NavigationSettings config7 = config;
                long wifiInterval1 = (1000L) * ((long) config.scanIntervalInBackgroundLowForWifiInSec);
                NavigationSettings config8 = config;
                wifiScanner1.setScanInterval(wifiInterval1, config.repetitionsInBackgroundLowForWifi);
                ScanController alarms1 = this.alarms;
                NavigationSettings config9 = config;
                long btInterval1 = (1000L) * ((long) config.scanIntervalInBackgroundLowForBTInSec);
                NavigationSettings config10 = config;
                alarms1.setScanTiming(btInterval1, config.repetitionsInBackgroundLowForBT);
                // The low and sleep buckets stop the sensor listeners and turn off both heading
                // and step detection.
                sensorScheduler.stop();
                NavigationSettings settings2 = this.settings;
                boolean flag1 = false;
                NavigationSettings config11 = settings2;
                settings2.useHeading = flag1;
                NavigationSettings settings3 = this.settings;
                boolean flag2 = false;
                NavigationSettings config12 = settings3;
                settings3.useStepDetect = flag2;
                break;
            }

            case BACKGROUND_SLEEP: {
                WifiScanner wifiScanner2 = this.wifiScanner;
                NavigationSettings config13 = config;
                long wifiInterval2 = (1000L) * ((long) config.scanIntervalInBackgroundSleepForWifiInSec);
                NavigationSettings config14 = config;
                wifiScanner2.setScanInterval(wifiInterval2, config.repetitionsInBackgroundSleepForWifi);
                ScanController alarms2 = this.alarms;
                NavigationSettings config15 = config;
                long btInterval2 = (1000L) * ((long) config.scanIntervalInBackgroundSleepForBTInSec);
                NavigationSettings config16 = config;
                alarms2.setScanTiming(btInterval2, config.repetitionsInBackgroundSleepForBT);
                sensorScheduler.stop();
                NavigationSettings settings4 = this.settings;
                boolean flag3 = false;
                NavigationSettings config17 = settings4;
                settings4.useHeading = flag3;
                NavigationSettings settings5 = this.settings;
                boolean flag4 = false;
                NavigationSettings config18 = settings5;
                settings5.useStepDetect = flag4;
                break;
            }

            // No action for any other bucket, though the state field and the log record are still
            // updated.
            default:
                break;
        }
    }
}
