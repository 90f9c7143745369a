/*
 * Keeps one shared set of tuning values as public mutable fields: radio enablement and scan
 * timing, step and heading handling, filter sizing and resampling, Wi-Fi reinitialization
 * thresholds, position smoothing and background scan schedules. getInstance builds the single
 * object on first use, and the private constructor fills every field through applyDefaults, which
 * callers may run again later to restore defaults. readFields overlays values from a JSON object
 * key by key, checking ranges for some numeric keys and skipping unknown ones, so any field the
 * input does not name keeps its current value. toString renders the settings as one "$ASET name =
 * value" line per entry.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.ParseException;
import java.io.IOException;

/**
 * Final with a private constructor, so getInstance is the only way shown to obtain an instance.
 * Fields are plain public members; besides direct assignment by callers, applyDefaults and
 * readFields are the shown code that writes them.
 */
public final class NavigationSettings {
    public boolean enableWifi;
    public boolean enableBluetooth;
    public boolean useStepDetect;
    /**
     * Changed by readFields only when the text resolves through
     * WeightUpdateType.fromStringIgnoreCase; a name that fails leaves the current value,
     * HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END by default.
     */
    public WeightUpdateType stepUpdaterMethod;
    /**
     * Same rule as stepUpdaterMethod, through MotionModelType; a failing name keeps
     * HEADING_AND_JUMP_DEPENDENT_SIM_STICK_TO_DEAD_ENDS or whatever was set before.
     */
    public MotionModelType stepSimulatorMethod;
    /**
     * Mutable holder of the three radio states. readFields changes this object's fields in place
     * instead of assigning a new one, so code that kept the reference sees parsed states;
     * applyDefaults, by contrast, assigns a fresh object, which detaches any reference taken
     * earlier.
     */
    public RadioEnableState radioEnableState;
    /**
     * Default 1300. readFields stores any integer here without a range check.
     */
    public int bluetoothScanInterval;
    public boolean useHeading;
    /**
     * Null until the first getInstance call; after that it refers to the same object, which the
     * shown code never replaces or clears.
     */
    private static NavigationSettings instance;
    /**
     * Set by readFields through UpdateMode.fromLabel directly, not through a try-and-keep helper
     * like the step methods, so that lookup's outcome on an unknown label, whether a value or an
     * exception, is passed through unchanged.
     */
    public UpdateMode headingMethod;
    public boolean useRelativeWifi;
    /**
     * Defaults: logToDB true, forceDBUploads false; each has its own JSON key.
     */
    public boolean logToDB;
    public boolean forceDBUploads;
    /**
     * readFields replaces this with the raw text of the JSON value, with no format check.
     */
    public String serverAddress;
    public double relWifiDead;
    public double relWifiVariance;
    public double wifiLowerBound;
    public LogLevel logLevel;
    /**
     * Assigned only in applyDefaults: readFields has no key for it and toString does not print it.
     */
    public Version sdkVersion;
    /**
     * Private, yet still settable through the useWifiModeScanOnly JSON key and printed by
     * toString.
     */
    private boolean useWifiModeScanOnly;
    public boolean alwaysReportNavFilterPosition;
    /**
     * Default Math.PI / 3.0, about 1.047. readFields accepts any double for it, negative or larger
     * than π included.
     */
    private double sharpSubpathAngleThreshold;
    /**
     * Taken from FeatureFlags each time applyDefaults runs; readFields has no key for it, so later
     * changes to the flag only reach this field on the next applyDefaults call.
     */
    public boolean initNavFilterByGlobalReinit;
    /**
     * Default 200. readFields stores any integer, zero and negatives included.
     */
    public int navFilterSize;
    public double headingDiffFactor;
    public double headingDiffTerm;
    public double headingDiffExpFactor;
    /**
     * Default 5. readFields keeps only strictly positive values; 0 or a negative number leaves the
     * current value in place.
     */
    public int resampleInterval;
    /**
     * Default 0.7, and headingStdDev below defaults to 0.5. readFields rejects negatives for both,
     * keeping the previous value; zero is accepted.
     */
    public double stepLengthStdDev;
    public double headingStdDev;
    /**
     * Default 0.1, with minInitPositionStdDev below at 1.0. Both are private, read in this class
     * only by toString, and readFields accepts only non-negative values for them.
     */
    private double initPositionStdDevForSubpath;
    private double minInitPositionStdDev;
    /**
     * Default 0.9. readFields accepts only values from 0.0 to 1.0 inclusive; 1.2 or -0.1 is
     * dropped and the previous value stays.
     */
    public double minEffectiveNumber;
    /**
     * Default 1.25; readFields ignores negatives.
     */
    public double stdToUncertaintyRadiusFactor;
    /**
     * Three reinit thresholds: the default here is -1.55, the floor threshold defaults to a lower,
     * more negative value, and the global one copies the floor threshold in applyDefaults.
     * readFields sets each independently with no range or ordering check, so reading only
     * wifiReinitFloorThresh does not move wifiReinitGlobalThresh.
     */
    public double wifiReinitThresh;
    public double wifiReinitFloorThresh;
    public double wifiReinitGlobalThresh;
    /**
     * Default 0.0; readFields accepts only non-negative values.
     */
    public double minWifiLikelihood;
    public double minWifiExpectedLevel;
    public double wifiMeasurementVariance;
    public double bluetoothMeasurementVariance;
    public int minNrWifi;
    public boolean usePartialWifi;
    /**
     * Derived as the negation of usePressure only when applyDefaults runs, giving true by default.
     * Reading usePressure from JSON does not update it; the two keys are stored independently.
     */
    public boolean allowNetworkMapBasedFloorTransitions;
    public boolean useReducedWifiReinit;
    /**
     * Defaults 1.5 here and 50.0 for stdDevMax below. readFields sets each with no check, so it
     * does not keep stdDevMin at or below stdDevMax.
     */
    public double stdDevMin;
    public double stdDevMax;
    /**
     * Default 20; readFields accepts any integer.
     */
    public int stepsToUnconfirmed;
    public int wifiLevelOffset;
    public int minNrRadioForReinit;
    /**
     * Defaults: counter threshold 2 and time threshold 8.0, with extra amounts 5 and 12.0 in the
     * two ExtraIfPressure fields. readFields accepts any value for all four.
     */
    public int wifiReinitCounterThreshold;
    public double wifiReinitTimeThreshold;
    public int wifiReinitCounterThresholdExtraIfPressure;
    public double wifiReinitTimeThresholdExtraIfPressure;
    /**
     * Defaults: alwaysDoGlobalReinit false; localReinitEnabled, floorReinitEnabled and
     * globalReinitEnabled true; usePressure false. Each has its own JSON key and is set
     * independently of the others.
     */
    public boolean alwaysDoGlobalReinit;
    public boolean localReinitEnabled;
    public boolean floorReinitEnabled;
    public boolean globalReinitEnabled;
    public boolean usePressure;
    /**
     * Default PositioningMode.DR_WIFI. toString calls toString() on it, so a null here makes
     * toString throw NullPointerException.
     */
    public PositioningMode initAlgorithmMode;
    /**
     * Default -10.0, with +30.0 and -30.0 for the positive and negative difference thresholds
     * below, a symmetric pair; readFields stores any double in all three without keeping that
     * symmetry.
     */
    public double outlierRejectionMaxThreshold;
    public double outlierRejectionMaxPosDiffThreshold;
    public double outlierRejectionMaxNegDiffThreshold;
    /**
     * Position smoother defaults: at most 3 unfiltered updates, lambda 0.25 standing and 1.0
     * walking, distance threshold 10.0; none is range-checked on read.
     */
    public int posSmootherMaxUnfilterUpdates;
    public double posSmootherLambdaStanding;
    public double posSmootherLambdaWalking;
    public double posSmootherDistanceThreshold;
    /**
     * Default FilterType.LAMBDA_FILTER. toString reads its label field, so a null here also makes
     * toString throw.
     */
    public FilterType posSmootherMethod;
    public double simulatorTestJumpFactor;
    /**
     * toString prints this value under the label distanceToClosestNode, not under its own name.
     */
    public double deadEndDistanceThreshold;
    public double softDeadEndFactor;
    /**
     * Each upward threshold sits above its downward counterpart: 1.0 versus 0.5 between standing
     * and walking, 2.5 versus 2.0 between walking and running, a gap of 0.5 in each pair.
     * readFields does not enforce that ordering.
     */
    public double standingToWalkingStepFreqThreshold;
    public double walkingToStandingStepFreqThreshold;
    public double walkingToRunningStepFreqThreshold;
    public double runningToWalkingStepFreqThreshold;
    /**
     * Defaults 0.75 with a step and 0.99 without; readFields stores any double, values outside 0
     * to 1 included.
     */
    public double lambdaStepDetected;
    public double lambdaNoStep;
    public boolean interpolateWithLevelFloor;
    private int spareCount1;
    private int spareCount2;
    private int spareCount3;
    private int spareCount4;
    /**
     * Default 1.0; readFields accepts only non-negative values.
     */
    public double minNodeDistThreshold;
    /**
     * Default 0.7. This and the three fields after it take only non-negative values from
     * readFields; zero is allowed.
     */
    public double stepLength;
    public double stepThreshold;
    public double minTimeDiffForHeadingReport;
    public double minHeadingDiffForHeadingReport;
    /**
     * Default 0.32. Unlike the neighbouring step and heading values, readFields applies no range
     * check here.
     */
    public double minStepIntervalInSec;
    public boolean useGyro;
    public boolean useSLHeading;
    public boolean turnHeadingEstimateTowardsLink;
    public double thresholdFactor;
    public boolean useGyroBias;
    /**
     * Default is a fresh estimate built in applyDefaults. readFields replaces the whole object
     * with one decoded by GyroBiasEstimateCodec from the nested JSON value, rather than updating
     * it in place.
     */
    public GyroBiasEstimate gyroBias;
    /**
     * Default 1.0. readFields accepts only strictly positive values, so 0.0 is rejected here even
     * though zero passes the non-negative checks used for other fields.
     */
    public double maxBufferTime;
    /**
     * Background checks default to every 10.0 s. The scan fields below come in three tiers, High,
     * Low and Sleep, each with an interval and a repetition count for Wi-Fi and for Bluetooth: 0.0
     * s and 3 repetitions, 30.0 s and 2, and 300.0 s and 1. readFields accepts any value for all
     * of them.
     */
    public double timeBetweenBackgroundChecksInSec;
    public double scanIntervalInBackgroundHighForWifiInSec;
    public int repetitionsInBackgroundHighForWifi;
    public double scanIntervalInBackgroundHighForBTInSec;
    public int repetitionsInBackgroundHighForBT;
    public double scanIntervalInBackgroundLowForWifiInSec;
    public int repetitionsInBackgroundLowForWifi;
    public double scanIntervalInBackgroundLowForBTInSec;
    public int repetitionsInBackgroundLowForBT;
    public double scanIntervalInBackgroundSleepForWifiInSec;
    public int repetitionsInBackgroundSleepForWifi;
    public double scanIntervalInBackgroundSleepForBTInSec;
    public int repetitionsInBackgroundSleepForBT;
    /**
     * Limits exist for the High and Low tiers only: High allows 60.0 s network and 3600.0 s, one
     * hour, background; Low allows 300.0 s, five minutes, and 43200.0 s, twelve hours.
     */
    public double highMaxNetworkLimitInSec;
    public double highMaxBackgroundLimitInSec;
    public double lowMaxNetworkLimitInSec;
    public double lowMaxBackgroundLimitInSec;

    /**
     * Private so that instances come only from getInstance; no field has an initializer, so
     * applyDefaults is what gives every field its starting value.
     */
    private NavigationSettings() {
        this.applyDefaults();
    }

    /**
     * Public and final, so callers can restore defaults on the live singleton at any time. It
     * writes every instance field, builds new RadioEnableState, Version and GyroBiasEstimate
     * objects on each call, and reads FeatureFlags. Two assignments depend on fields set earlier
     * in this method, so their order matters.
     */
    public final void applyDefaults() {
        this.enableWifi = true;
        this.enableBluetooth = true;
        this.stepUpdaterMethod = WeightUpdateType.HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END;
        this.stepSimulatorMethod = MotionModelType.HEADING_AND_JUMP_DEPENDENT_SIM_STICK_TO_DEAD_ENDS;
        this.radioEnableState = new RadioEnableState(BluetoothState.ON, Wifi2p4GHzState.ON, Wifi5GHzState.ON);
        this.bluetoothScanInterval = 1300;
        this.useHeading = true;
        this.headingMethod = UpdateMode.TIME_AND_MEASUREMENT_UPDATE;
        this.useStepDetect = true;
        this.useRelativeWifi = true;
        this.relWifiDead = 5.0;
        this.relWifiVariance = 125.0;
        this.wifiLowerBound = -130.0;
        this.logLevel = LogLevel.WARNING;
        this.logToDB = true;
        this.forceDBUploads = false;
        this.serverAddress = "https://positioning-db.example";
        this.sdkVersion = new Version("4.1.3.90");
        this.useWifiModeScanOnly = false;
        this.alwaysReportNavFilterPosition = false;
        this.sharpSubpathAngleThreshold = Math.PI / 3.0;
        // Requires FeatureFlags.getInstance() to be usable whenever defaults are applied,
        // including during the first getInstance call of this class.
        this.initNavFilterByGlobalReinit = FeatureFlags.getInstance().enabled;
        this.navFilterSize = 200;
        this.headingDiffFactor = 1.0;
        this.headingDiffTerm = 0.2;
        this.headingDiffExpFactor = 1.0;
        this.resampleInterval = 5;
        this.stepLengthStdDev = 0.7;
        this.headingStdDev = 0.5;
        this.initPositionStdDevForSubpath = 0.1;
        this.minInitPositionStdDev = 1.0;
        this.minEffectiveNumber = 0.9;
        this.stdToUncertaintyRadiusFactor = 1.25;
        this.wifiReinitThresh = -1.55;
        this.wifiReinitFloorThresh = -1.6275000000000002;
        // Must follow the floor threshold assignment; moved above it, the global threshold would
        // keep whatever value it held before this call, 0.0 on the very first run.
        this.wifiReinitGlobalThresh = this.wifiReinitFloorThresh;
        this.minWifiLikelihood = 0.0;
        this.minWifiExpectedLevel = -100.0;
        this.wifiMeasurementVariance = 125.0;
        this.bluetoothMeasurementVariance = 80.0;
        this.minNrWifi = 2;
        this.usePartialWifi = false;
        this.useReducedWifiReinit = false;
        this.stdDevMin = 1.5;
        this.stdDevMax = 50.0;
        this.stepsToUnconfirmed = 20;
        this.wifiLevelOffset = 0;
        this.minNrRadioForReinit = 3;
        this.wifiReinitCounterThreshold = 2;
        this.wifiReinitTimeThreshold = 8.0;
        this.wifiReinitCounterThresholdExtraIfPressure = 5;
        this.wifiReinitTimeThresholdExtraIfPressure = 12.0;
        this.alwaysDoGlobalReinit = false;
        this.localReinitEnabled = true;
        this.floorReinitEnabled = true;
        this.globalReinitEnabled = true;
        this.usePressure = false;
        // Must follow the usePressure assignment: with usePressure false this yields true. Moved
        // above it, it would negate the previous usePressure value instead.
        this.allowNetworkMapBasedFloorTransitions = !this.usePressure;
        this.initAlgorithmMode = PositioningMode.DR_WIFI;
        this.outlierRejectionMaxThreshold = -10.0;
        this.outlierRejectionMaxPosDiffThreshold = 30.0;
        this.outlierRejectionMaxNegDiffThreshold = -30.0;
        this.posSmootherMaxUnfilterUpdates = 3;
        this.posSmootherLambdaStanding = 0.25;
        this.posSmootherLambdaWalking = 1.0;
        this.posSmootherDistanceThreshold = 10.0;
        this.posSmootherMethod = FilterType.LAMBDA_FILTER;
        this.simulatorTestJumpFactor = 0.25;
        this.deadEndDistanceThreshold = 0.5;
        this.softDeadEndFactor = 0.75;
        this.standingToWalkingStepFreqThreshold = 1.0;
        this.walkingToStandingStepFreqThreshold = 0.5;
        this.walkingToRunningStepFreqThreshold = 2.5;
        this.runningToWalkingStepFreqThreshold = 2.0;
        this.lambdaStepDetected = 0.75;
        this.lambdaNoStep = 0.99;
        this.interpolateWithLevelFloor = false;
        this.spareCount1 = 0;
        this.spareCount2 = 0;
        this.spareCount3 = 0;
        this.spareCount4 = 0;
        this.minNodeDistThreshold = 1.0;
        this.stepLength = 0.7;
        this.stepThreshold = 0.12;
        this.minTimeDiffForHeadingReport = 0.1;
        this.minHeadingDiffForHeadingReport = 0.05;
        this.minStepIntervalInSec = 0.32;
        this.useGyro = true;
        this.useSLHeading = true;
        this.turnHeadingEstimateTowardsLink = false;
        this.thresholdFactor = 2.5;
        this.useGyroBias = false;
        this.gyroBias = new GyroBiasEstimate(new LogRecordTime(-1L, -1L), 0.0, 0.0, 0.0);
        this.maxBufferTime = 1.0;
        this.timeBetweenBackgroundChecksInSec = 10.0;
        this.scanIntervalInBackgroundHighForWifiInSec = 0.0;
        this.repetitionsInBackgroundHighForWifi = 3;
        this.scanIntervalInBackgroundHighForBTInSec = 0.0;
        this.repetitionsInBackgroundHighForBT = 3;
        this.scanIntervalInBackgroundLowForWifiInSec = 30.0;
        this.repetitionsInBackgroundLowForWifi = 2;
        this.scanIntervalInBackgroundLowForBTInSec = 30.0;
        this.repetitionsInBackgroundLowForBT = 2;
        this.scanIntervalInBackgroundSleepForWifiInSec = 300.0;
        this.repetitionsInBackgroundSleepForWifi = 1;
        this.scanIntervalInBackgroundSleepForBTInSec = 300.0;
        this.repetitionsInBackgroundSleepForBT = 1;
        this.highMaxNetworkLimitInSec = 60.0;
        this.highMaxBackgroundLimitInSec = 3600.0;
        this.lowMaxNetworkLimitInSec = 300.0;
        this.lowMaxBackgroundLimitInSec = 43200.0;
    }

    /**
     * Synchronized on the class, so concurrent first calls cannot build two instances; every call
     * returns the same object, and nothing shown resets it to null.
     */
    public synchronized static NavigationSettings getInstance() {
        if (instance == null) {
            instance = new NavigationSettings();
        }
        return instance;
    }

    @Override
    public final String toString() {
        // Held in a local only to read its label further down; a null value throws
        // NullPointerException at that point.
        FilterType ft = this.posSmootherMethod;
        // Builds one "$ASET key = value" line per entry, each ending in a newline. Several keys
        // differ from the field and readFields names, such as useRelative, nfsize, resInterval and
        // distanceToClosestNode; kalmanGain and four method entries are fixed literals rather than
        // fields; other null object fields print as "null" through string concatenation.
        return "$ASET enableWifi = " + this.enableWifi + "\n$ASET enableBluetooth = " + this.enableBluetooth + "\n$ASET useStepDetect = " + this.useStepDetect + "\n$ASET stepUpdaterMethod = " + this.stepUpdaterMethod + "\n$ASET stepSimulatorMethod = " + this.stepSimulatorMethod + "\n$ASET radioEnableState = " + this.radioEnableState + "\n$ASET bluetoothScanInterval = " + this.bluetoothScanInterval + "\n$ASET useHeading = " + this.useHeading + "\n$ASET headingMethod = " + this.headingMethod + "\n$ASET useRelative = " + this.useRelativeWifi + "\n$ASET usePressure = " + this.usePressure + "\n$ASET relWifiDead = " + this.relWifiDead + "\n$ASET relWifiVariance = " + this.relWifiVariance + "\n$ASET allowNetworkMapBasedFloorTransitions = " + this.allowNetworkMapBasedFloorTransitions + "\n$ASET initAlgorithmMode = " + this.initAlgorithmMode.toString() + "\n$ASET wifiLowerBound = " + this.wifiLowerBound + "\n$ASET logToDB = " + this.logToDB + "\n$ASET useWifiModeScanOnly = " + this.useWifiModeScanOnly + "\n$ASET alwaysReportNavFilterPosition = " + this.alwaysReportNavFilterPosition + "\n$ASET sharpSubpathAngleThreshold = " + this.sharpSubpathAngleThreshold + "\n$ASET initNavFilterByGlobalReinit = " + this.initNavFilterByGlobalReinit + "\n$ASET nfsize = " + this.navFilterSize + "\n$ASET headingDiffFactor = " + this.headingDiffFactor + "\n$ASET headingDiffTerm = " + this.headingDiffTerm + "\n$ASET headingDiffExpFactor = " + this.headingDiffExpFactor + "\n$ASET minEffectiveNumber = " + this.minEffectiveNumber + "\n$ASET resInterval = " + this.resampleInterval + "\n$ASET stepLengthStdDev = " + this.stepLengthStdDev + "\n$ASET headingStdDev = " + this.headingStdDev + "\n$ASET initPositionStdDevForSubpath = " + this.initPositionStdDevForSubpath + "\n$ASET minInitPositionStdDev = " + this.minInitPositionStdDev + "\n$ASET minNodeDistThreshold = " + this.minNodeDistThreshold + "\n$ASET stdToUncertaintyRadiusFactor = " + this.stdToUncertaintyRadiusFactor + "\n$ASET kalmanGain = " + 3.1 + "\n$ASET posSmootherMaxUnfilterUpdates = " + this.posSmootherMaxUnfilterUpdates + "\n$ASET posSmootherLambdaStanding = " + this.posSmootherLambdaStanding + "\n$ASET posSmootherLambdaWalking = " + this.posSmootherLambdaWalking + "\n$ASET posSmootherDistanceThreshold = " + this.posSmootherDistanceThreshold + "\n$ASET simulatorTestJumpFactor = " + this.simulatorTestJumpFactor + "\n$ASET distanceToClosestNode = " + this.deadEndDistanceThreshold + "\n$ASET softDeadEndFactor = " + this.softDeadEndFactor + "\n$ASET posSmootherMethod = " + ft.label + "\n$ASET standingToWalkingStepFreqThreshold = " + this.standingToWalkingStepFreqThreshold + "\n$ASET walkingToStandingStepFreqThreshold = " + this.walkingToStandingStepFreqThreshold + "\n$ASET walkingToRunningStepFreqThreshold = " + this.walkingToRunningStepFreqThreshold + "\n$ASET runningToWalkingStepFreqThreshold = " + this.runningToWalkingStepFreqThreshold + "\n$ASET lambdaStepDetected = " + this.lambdaStepDetected + "\n$ASET lambdaNoStep = " + this.lambdaNoStep + "\n$ASET wifiReinitThresh = " + this.wifiReinitThresh + "\n$ASET wifiReinitFloorThresh = " + this.wifiReinitFloorThresh + "\n$ASET wifiReinitGlobalThresh = " + this.wifiReinitGlobalThresh + "\n$ASET wifiMeasurementVariance = " + this.wifiMeasurementVariance + "\n$ASET bluetoothMeasurementVariance = " + this.bluetoothMeasurementVariance + "\n$ASET minNrWifi = " + this.minNrWifi + "\n$ASET minWifiLikelihood = " + this.minWifiLikelihood + "\n$ASET usePartialWifi = " + this.usePartialWifi + "\n$ASET useReducedWifiReinit = " + this.useReducedWifiReinit + "\n$ASET stepsToUnconfirmed = " + this.stepsToUnconfirmed + "\n$ASET wifiLevelOffset = " + this.wifiLevelOffset + "\n$ASET minNrRadioForReinit = " + this.minNrRadioForReinit + "\n$ASET wifiReinitCounterThreshold = " + this.wifiReinitCounterThreshold + "\n$ASET wifiReinitTimeThreshold = " + this.wifiReinitTimeThreshold + "\n$ASET wifiReinitCounterThresholdExtraIfPressure = " + this.wifiReinitCounterThresholdExtraIfPressure + "\n$ASET wifiReinitTimeThresholdExtraIfPressure = " + this.wifiReinitTimeThresholdExtraIfPressure + "\n$ASET outlierRejectionMaxThreshold = " + this.outlierRejectionMaxThreshold + "\n$ASET outlierRejectionMaxPosDiffThreshold = " + this.outlierRejectionMaxPosDiffThreshold + "\n$ASET outlierRejectionMaxNegDiffThreshold = " + this.outlierRejectionMaxNegDiffThreshold + "\n$ASET localReinitEnabled = " + this.localReinitEnabled + "\n$ASET floorReinitEnabled = " + this.floorReinitEnabled + "\n$ASET globalReinitEnabled = " + this.globalReinitEnabled + "\n$ASET interpolateWithLevelFloor = " + this.interpolateWithLevelFloor + "\n$ASET makeNetPosFeasibleMethod = " + 0 + "\n$ASET headingDifferenceLikelihoodMethodInMap = " + 0 + "\n$ASET updateWeightsMethod = " + 0 + "\n$ASET headingDifferenceLikelihoodMethodInNavFilter = " + 0 + "\n$ASET minNodeDistThreshold = " + this.minNodeDistThreshold + "\n$ASET stepLength = " + this.stepLength + "\n$ASET stepThreshold = " + this.stepThreshold + "\n$ASET minTimeDiffForHeadingReport = " + this.minTimeDiffForHeadingReport + "\n$ASET minHeadingDiffForHeadingReport = " + this.minHeadingDiffForHeadingReport + "\n$ASET minStepIntervalInSec = " + this.minStepIntervalInSec + "\n$ASET useGyro = " + this.useGyro + "\n$ASET useSLHeading = " + this.useSLHeading + "\n$ASET turnHeadingEstimateTowardsLink = " + this.turnHeadingEstimateTowardsLink + "\n$ASET thresholdFactor = " + this.thresholdFactor + "\n$ASET useGyroBias = " + this.useGyroBias + "\n$ASET gyroBias = " + this.gyroBias + "\n$ASET maxBufferTime = " + this.maxBufferTime + "\n$ASET timeBetweenBackgroundChecksInSec = " + this.timeBetweenBackgroundChecksInSec + "\n$ASET scanIntervalInBackgroundHighForWifiInSec = " + this.scanIntervalInBackgroundHighForWifiInSec + "\n$ASET repetitionsInBackgroundHighForWifi = " + this.repetitionsInBackgroundHighForWifi + "\n$ASET scanIntervalInBackgroundHighForBTInSec = " + this.scanIntervalInBackgroundHighForBTInSec + "\n$ASET repetitionsInBackgroundHighForBT = " + this.repetitionsInBackgroundHighForBT + "\n$ASET scanIntervalInBackgroundLowForWifiInSec = " + this.scanIntervalInBackgroundLowForWifiInSec + "\n$ASET repetitionsInBackgroundLowForWifi = " + this.repetitionsInBackgroundLowForWifi + "\n$ASET scanIntervalInBackgroundLowForBTInSec = " + this.scanIntervalInBackgroundLowForBTInSec + "\n$ASET repetitionsInBackgroundLowForBT = " + this.repetitionsInBackgroundLowForBT + "\n$ASET scanIntervalInBackgroundSleepForWifiInSec = " + this.scanIntervalInBackgroundSleepForWifiInSec + "\n$ASET repetitionsInBackgroundSleepForWifi = " + this.repetitionsInBackgroundSleepForWifi + "\n$ASET scanIntervalInBackgroundSleepForBTInSec = " + this.scanIntervalInBackgroundSleepForBTInSec + "\n$ASET repetitionsInBackgroundSleepForBT = " + this.repetitionsInBackgroundSleepForBT + "\n$ASET highMaxNetworkLimitInSec = " + this.highMaxNetworkLimitInSec + "\n$ASET highMaxBackgroundLimitInSec = " + this.highMaxBackgroundLimitInSec + "\n$ASET lowMaxNetworkLimitInSec = " + this.lowMaxNetworkLimitInSec + "\n$ASET lowMaxBackgroundLimitInSec = " + this.lowMaxBackgroundLimitInSec + "\n";
    }

    /**
     * Overlays settings from the members of one JSON object. The reader must already be inside the
     * object: each pass expects the next token to be a field name and the loop stops at the
     * object's END_OBJECT. Only named keys change; a duplicate key applies twice with the last
     * value winning, and keys read before an exception stay applied. Range-checked keys silently
     * keep the current value when out of range, and any comparison with NaN is false, so NaN is
     * rejected wherever a check exists.
     */
    public final void readFields(JsonReader reader) throws ParseException, LocationException, IOException {
        // Counts only top-level keys; the members of a nested radioEnableState object are not
        // added to it.
        int loopCount = 0;
        while (reader.nextToken() != JsonToken.END_OBJECT) {
            // Guards against a reader that never reaches END_OBJECT. After 10,000,000 keys the
            // parse stops with ParseException instead of looping forever, and settings
            // applied before that point stay applied.
            if (loopCount++ >= 10000000) {
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            }
            // The current token is the field name; the following nextToken moves onto its value,
            // which every branch below reads or skips.
            String name = reader.getCurrentName();
            reader.nextToken();
            boolean handled = false;
            // A do-while(false) block serves as a breakable chain: the first matching name assigns
            // its field, sets handled and breaks, so only one branch runs per key and unmatched
            // names fall through to the skip below.
            do {
                if ("enableWifi".equals(name)) { this.enableWifi = reader.getBooleanValue(); handled = true; break; }
                if ("enableBluetooth".equals(name)) { this.enableBluetooth = reader.getBooleanValue(); handled = true; break; }
                // Both helpers catch any failure from the name lookup and keep the previous enum
                // value; their boolean result is not checked here, so a bad name leaves the old
                // method without any signal to the caller.
                if ("stepUpdaterMethod".equals(name)) { this.trySetStepUpdaterMethod(reader.getText()); handled = true; break; }
                if ("stepSimulatorMethod".equals(name)) { this.trySetStepSimulatorMethod(reader.getText()); handled = true; break; }
                if ("radioEnableState".equals(name)) {
                    // Takes the current object rather than a new one, so states whose keys are
                    // missing from the JSON keep their present values.
                    RadioEnableState target = this.radioEnableState;
                    // Expects an object value: the value token is its START_OBJECT, and this loop
                    // walks its member names until its END_OBJECT.
                    while (reader.nextToken() != JsonToken.END_OBJECT) {
                        String key = reader.getCurrentName();
                        reader.nextToken();
                        if ("bluetoothEnableState".equals(key)) {
                            target.bluetoothState = BluetoothState.fromLabel(reader.getText());
                        } else if ("wifi2p4GHzEnableState".equals(key)) {
                            target.wifi2p4GHzState = Wifi2p4GHzState.fromLabel(reader.getText());
                        } else if ("wifi5GHzEnableState".equals(key)) {
                            target.wifi5GHzState = Wifi5GHzState.fromLabel(reader.getText());
                        } else {
                            // Other keys are skipped whole, nested values included.
                            reader.skipChildren();
                        }
                    }
                    handled = true; break;
                }
                if ("bluetoothScanInterval".equals(name)) { this.bluetoothScanInterval = reader.getIntValue(); handled = true; break; }
                if ("useHeading".equals(name)) { this.useHeading = reader.getBooleanValue(); handled = true; break; }
                if ("headingMethod".equals(name)) { this.headingMethod = UpdateMode.fromLabel(reader.getText()); handled = true; break; }
                if ("useStepDetect".equals(name)) { this.useStepDetect = reader.getBooleanValue(); handled = true; break; }
                if ("useRelativeWifi".equals(name)) { this.useRelativeWifi = reader.getBooleanValue(); handled = true; break; }
                if ("logToDB".equals(name)) { this.logToDB = reader.getBooleanValue(); handled = true; break; }
                if ("forceDBUploads".equals(name)) { this.forceDBUploads = reader.getBooleanValue(); handled = true; break; }
                if ("serverAddress".equals(name)) { this.serverAddress = reader.getText(); handled = true; break; }
                if ("useWifiModeScanOnly".equals(name)) { this.useWifiModeScanOnly = reader.getBooleanValue(); handled = true; break; }
                if ("alwaysReportNavFilterPosition".equals(name)) { this.alwaysReportNavFilterPosition = reader.getBooleanValue(); handled = true; break; }
                if ("navFilterSize".equals(name)) { this.navFilterSize = reader.getIntValue(); handled = true; break; }
                if ("headingDiffFactor".equals(name)) { this.headingDiffFactor = reader.getDoubleValue(); handled = true; break; }
                if ("headingDiffTerm".equals(name)) { this.headingDiffTerm = reader.getDoubleValue(); handled = true; break; }
                if ("headingDiffExpFactor".equals(name)) { this.headingDiffExpFactor = reader.getDoubleValue(); handled = true; break; }
                // Example: 3 replaces the default 5, while 0 or -2 fails v > 0 and 5 stays.
                if ("resampleInterval".equals(name)) { int v = reader.getIntValue(); if (v > 0) this.resampleInterval = v; handled = true; break; }
                // Example: -0.3 is dropped and 0.7 stays; 0.0 passes v >= 0.0 and is stored.
                if ("stepLengthStdDev".equals(name)) { double v = reader.getDoubleValue(); if (v >= 0.0) this.stepLengthStdDev = v; handled = true; break; }
                if ("headingStdDev".equals(name)) { double v = reader.getDoubleValue(); if (v >= 0.0) this.headingStdDev = v; handled = true; break; }
                if ("initPositionStdDevForSubpath".equals(name)) { double v = reader.getDoubleValue(); if (v >= 0.0) this.initPositionStdDevForSubpath = v; handled = true; break; }
                if ("minInitPositionStdDev".equals(name)) { double v = reader.getDoubleValue(); if (v >= 0.0) this.minInitPositionStdDev = v; handled = true; break; }
                if ("minNodeDistThreshold".equals(name)) { double v = reader.getDoubleValue(); if (v >= 0.0) this.minNodeDistThreshold = v; handled = true; break; }
                // Example: 0.5 is stored, 1.0 and 0.0 pass at the bounds, 1.01 is dropped.
                if ("minEffectiveNumber".equals(name)) { double v = reader.getDoubleValue(); if (0.0 <= v && v <= 1.0) this.minEffectiveNumber = v; handled = true; break; }
                if ("outlierRejectionMaxThreshold".equals(name)) { this.outlierRejectionMaxThreshold = reader.getDoubleValue(); handled = true; break; }
                if ("outlierRejectionMaxPosDiffThreshold".equals(name)) { this.outlierRejectionMaxPosDiffThreshold = reader.getDoubleValue(); handled = true; break; }
                if ("outlierRejectionMaxNegDiffThreshold".equals(name)) { this.outlierRejectionMaxNegDiffThreshold = reader.getDoubleValue(); handled = true; break; }
                if ("posSmootherMaxUnfilterUpdates".equals(name)) { this.posSmootherMaxUnfilterUpdates = reader.getIntValue(); handled = true; break; }
                if ("posSmootherLambdaStanding".equals(name)) { this.posSmootherLambdaStanding = reader.getDoubleValue(); handled = true; break; }
                if ("posSmootherLambdaWalking".equals(name)) { this.posSmootherLambdaWalking = reader.getDoubleValue(); handled = true; break; }
                if ("posSmootherDistanceThreshold".equals(name)) { this.posSmootherDistanceThreshold = reader.getDoubleValue(); handled = true; break; }
                if ("posSmootherMethod".equals(name)) { this.posSmootherMethod = FilterType.fromLabel(reader.getText()); handled = true; break; }
                if ("simulatorTestJumpFactor".equals(name)) { this.simulatorTestJumpFactor = reader.getDoubleValue(); handled = true; break; }
                if ("deadEndDistanceThreshold".equals(name)) { this.deadEndDistanceThreshold = reader.getDoubleValue(); handled = true; break; }
                if ("softDeadEndFactor".equals(name)) { this.softDeadEndFactor = reader.getDoubleValue(); handled = true; break; }
                if ("standingToWalkingStepFreqThreshold".equals(name)) { this.standingToWalkingStepFreqThreshold = reader.getDoubleValue(); handled = true; break; }
                if ("walkingToStandingStepFreqThreshold".equals(name)) { this.walkingToStandingStepFreqThreshold = reader.getDoubleValue(); handled = true; break; }
                if ("walkingToRunningStepFreqThreshold".equals(name)) { this.walkingToRunningStepFreqThreshold = reader.getDoubleValue(); handled = true; break; }
                if ("runningToWalkingStepFreqThreshold".equals(name)) { this.runningToWalkingStepFreqThreshold = reader.getDoubleValue(); handled = true; break; }
                if ("lambdaStepDetected".equals(name)) { this.lambdaStepDetected = reader.getDoubleValue(); handled = true; break; }
                if ("lambdaNoStep".equals(name)) { this.lambdaNoStep = reader.getDoubleValue(); handled = true; break; }
                if ("interpolateWithLevelFloor".equals(name)) { this.interpolateWithLevelFloor = reader.getBooleanValue(); handled = true; break; }
                if ("stdToUncertaintyRadiusFactor".equals(name)) { double v = reader.getDoubleValue(); if (v >= 0.0) this.stdToUncertaintyRadiusFactor = v; handled = true; break; }
                if ("wifiReinitThresh".equals(name)) { this.wifiReinitThresh = reader.getDoubleValue(); handled = true; break; }
                if ("wifiReinitFloorThresh".equals(name)) { this.wifiReinitFloorThresh = reader.getDoubleValue(); handled = true; break; }
                if ("wifiReinitGlobalThresh".equals(name)) { this.wifiReinitGlobalThresh = reader.getDoubleValue(); handled = true; break; }
                if ("minWifiLikelihood".equals(name)) { double v = reader.getDoubleValue(); if (v >= 0.0) this.minWifiLikelihood = v; handled = true; break; }
                if ("minWifiExpectedLevel".equals(name)) { this.minWifiExpectedLevel = reader.getDoubleValue(); handled = true; break; }
                if ("wifiMeasurementVariance".equals(name)) { this.wifiMeasurementVariance = reader.getDoubleValue(); handled = true; break; }
                if ("bluetoothMeasurementVariance".equals(name)) { this.bluetoothMeasurementVariance = reader.getDoubleValue(); handled = true; break; }
                if ("allowNetworkMapBasedFloorTransitions".equals(name)) { this.allowNetworkMapBasedFloorTransitions = reader.getBooleanValue(); handled = true; break; }
                if ("minNrWifi".equals(name)) { this.minNrWifi = reader.getIntValue(); handled = true; break; }
                if ("usePartialWifi".equals(name)) { this.usePartialWifi = reader.getBooleanValue(); handled = true; break; }
                if ("useReducedWifiReinit".equals(name)) { this.useReducedWifiReinit = reader.getBooleanValue(); handled = true; break; }
                if ("stdDevMin".equals(name)) { this.stdDevMin = reader.getDoubleValue(); handled = true; break; }
                if ("stdDevMax".equals(name)) { this.stdDevMax = reader.getDoubleValue(); handled = true; break; }
                if ("stepsToUnconfirmed".equals(name)) { this.stepsToUnconfirmed = reader.getIntValue(); handled = true; break; }
                if ("wifiLevelOffset".equals(name)) { this.wifiLevelOffset = reader.getIntValue(); handled = true; break; }
                if ("minNrRadioForReinit".equals(name)) { this.minNrRadioForReinit = reader.getIntValue(); handled = true; break; }
                if ("wifiReinitCounterThreshold".equals(name)) { this.wifiReinitCounterThreshold = reader.getIntValue(); handled = true; break; }
                if ("wifiReinitTimeThreshold".equals(name)) { this.wifiReinitTimeThreshold = reader.getDoubleValue(); handled = true; break; }
                if ("wifiReinitCounterThresholdExtraIfPressure".equals(name)) { this.wifiReinitCounterThresholdExtraIfPressure = reader.getIntValue(); handled = true; break; }
                if ("wifiReinitTimeThresholdExtraIfPressure".equals(name)) { this.wifiReinitTimeThresholdExtraIfPressure = reader.getDoubleValue(); handled = true; break; }
                if ("alwaysDoGlobalReinit".equals(name)) { this.alwaysDoGlobalReinit = reader.getBooleanValue(); handled = true; break; }
                // accepted as known, its value is not read
                if ("useQuickReinit".equals(name)) { handled = true; break; }
                // Only usePressure itself changes here; allowNetworkMapBasedFloorTransitions keeps
                // its earlier value.
                if ("usePressure".equals(name)) { this.usePressure = reader.getBooleanValue(); handled = true; break; }
                if ("initAlgorithmMode".equals(name)) { this.initAlgorithmMode = PositioningMode.fromLabel(reader.getText()); handled = true; break; }
                if ("stepLength".equals(name)) { double v = reader.getDoubleValue(); if (v >= 0.0) this.stepLength = v; handled = true; break; }
                if ("stepThreshold".equals(name)) { double v = reader.getDoubleValue(); if (v >= 0.0) this.stepThreshold = v; handled = true; break; }
                if ("minTimeDiffForHeadingReport".equals(name)) { double v = reader.getDoubleValue(); if (v >= 0.0) this.minTimeDiffForHeadingReport = v; handled = true; break; }
                if ("minHeadingDiffForHeadingReport".equals(name)) { double v = reader.getDoubleValue(); if (v >= 0.0) this.minHeadingDiffForHeadingReport = v; handled = true; break; }
                if ("minStepIntervalInSec".equals(name)) { this.minStepIntervalInSec = reader.getDoubleValue(); handled = true; break; }
                if ("useGyro".equals(name)) { this.useGyro = reader.getBooleanValue(); handled = true; break; }
                if ("useSLHeading".equals(name)) { this.useSLHeading = reader.getBooleanValue(); handled = true; break; }
                if ("turnHeadingEstimateTowardsLink".equals(name)) { this.turnHeadingEstimateTowardsLink = reader.getBooleanValue(); handled = true; break; }
                if ("thresholdFactor".equals(name)) { this.thresholdFactor = reader.getDoubleValue(); handled = true; break; }
                if ("useGyroBias".equals(name)) { this.useGyroBias = reader.getBooleanValue(); handled = true; break; }
                // The codec consumes the nested value itself; its result is cast to
                // GyroBiasEstimate, so a different return type throws ClassCastException, and any
                // exception from the codec ends the whole parse.
                if ("gyroBias".equals(name)) { this.gyroBias = (GyroBiasEstimate) new GyroBiasEstimateCodec().read(reader); handled = true; break; }
                // Strictly positive: 0.0 is rejected here, unlike the non-negative checks above.
                if ("maxBufferTime".equals(name)) { double v = reader.getDoubleValue(); if (v > 0.0) this.maxBufferTime = v; handled = true; break; }
                if ("localReinitEnabled".equals(name)) { this.localReinitEnabled = reader.getBooleanValue(); handled = true; break; }
                if ("floorReinitEnabled".equals(name)) { this.floorReinitEnabled = reader.getBooleanValue(); handled = true; break; }
                if ("globalReinitEnabled".equals(name)) { this.globalReinitEnabled = reader.getBooleanValue(); handled = true; break; }
                if ("highMaxNetworkLimitInSec".equals(name)) { this.highMaxNetworkLimitInSec = reader.getDoubleValue(); handled = true; break; }
                if ("highMaxBackgroundLimitInSec".equals(name)) { this.highMaxBackgroundLimitInSec = reader.getDoubleValue(); handled = true; break; }
                if ("lowMaxNetworkLimitInSec".equals(name)) { this.lowMaxNetworkLimitInSec = reader.getDoubleValue(); handled = true; break; }
                if ("lowMaxBackgroundLimitInSec".equals(name)) { this.lowMaxBackgroundLimitInSec = reader.getDoubleValue(); handled = true; break; }
                if ("timeBetweenBackgroundChecksInSec".equals(name)) { this.timeBetweenBackgroundChecksInSec = reader.getDoubleValue(); handled = true; break; }
                if ("scanIntervalInBackgroundHighForWifiInSec".equals(name)) { this.scanIntervalInBackgroundHighForWifiInSec = reader.getDoubleValue(); handled = true; break; }
                if ("repetitionsInBackgroundHighForWifi".equals(name)) { this.repetitionsInBackgroundHighForWifi = reader.getIntValue(); handled = true; break; }
                if ("scanIntervalInBackgroundHighForBTInSec".equals(name)) { this.scanIntervalInBackgroundHighForBTInSec = reader.getDoubleValue(); handled = true; break; }
                if ("repetitionsInBackgroundHighForBT".equals(name)) { this.repetitionsInBackgroundHighForBT = reader.getIntValue(); handled = true; break; }
                if ("scanIntervalInBackgroundLowForWifiInSec".equals(name)) { this.scanIntervalInBackgroundLowForWifiInSec = reader.getDoubleValue(); handled = true; break; }
                if ("repetitionsInBackgroundLowForWifi".equals(name)) { this.repetitionsInBackgroundLowForWifi = reader.getIntValue(); handled = true; break; }
                if ("scanIntervalInBackgroundLowForBTInSec".equals(name)) { this.scanIntervalInBackgroundLowForBTInSec = reader.getDoubleValue(); handled = true; break; }
                if ("repetitionsInBackgroundLowForBT".equals(name)) { this.repetitionsInBackgroundLowForBT = reader.getIntValue(); handled = true; break; }
                if ("scanIntervalInBackgroundSleepForWifiInSec".equals(name)) { this.scanIntervalInBackgroundSleepForWifiInSec = reader.getDoubleValue(); handled = true; break; }
                if ("repetitionsInBackgroundSleepForWifi".equals(name)) { this.repetitionsInBackgroundSleepForWifi = reader.getIntValue(); handled = true; break; }
                if ("scanIntervalInBackgroundSleepForBTInSec".equals(name)) { this.scanIntervalInBackgroundSleepForBTInSec = reader.getDoubleValue(); handled = true; break; }
                if ("repetitionsInBackgroundSleepForBT".equals(name)) { this.repetitionsInBackgroundSleepForBT = reader.getIntValue(); handled = true; break; }
                // Accepted as any double; only applyDefaults sets the π/3 default.
                if ("sharpSubpathAngleThreshold".equals(name)) { this.sharpSubpathAngleThreshold = reader.getDoubleValue(); handled = true; break; }
            } while (false);
            // Unknown keys are skipped with skipChildren so that the next nextToken lands on the
            // following field name rather than inside a nested value.
            if (!handled) {
                reader.skipChildren();
            }
        }
    }

    /**
     * Parses the name case-insensitively through WeightUpdateType.fromStringIgnoreCase and assigns
     * it only when the lookup returns; any exception is caught, leaving the old value and
     * returning false.
     */
    private boolean trySetStepUpdaterMethod(String string) {
        try {
            this.stepUpdaterMethod = WeightUpdateType.fromStringIgnoreCase(string);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Same pattern for MotionModelType: assign on success, keep the previous value and return
     * false on any exception.
     */
    private boolean trySetStepSimulatorMethod(String string) {
        try {
            this.stepSimulatorMethod = MotionModelType.fromStringIgnoreCase(string);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
