package com.dorvofen.location;

import unnamed.LocationUpdateNotifier;
import unnamed.UniqueId;
import unnamed.FinishedLoadingNotifier;
import unnamed.MockupController;
import unnamed.MapLoader;
import unnamed.OutlineReadyNotifier;
import unnamed.ErrorMessageNotifier;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppType;
import unnamed.BatchListener;
import unnamed.BatchListenerRegistry;
import unnamed.BluetoothNotEnabledNotifier;
import unnamed.WifiNotEnabledNotifier;
import unnamed.DeviceInfo;
import unnamed.GeometryHub;
import unnamed.HeadingMeasurement;
import unnamed.LocationMeasurement;
import unnamed.LocationReporter;
import unnamed.LocationSource;
import unnamed.LogLevel;
import unnamed.LogRecordTime;
import unnamed.MathUtil;
import unnamed.MotionStateRecord;
import unnamed.NavFilter;
import unnamed.NavLocationRecord;
import unnamed.NavigationSettings;
import unnamed.NavigationState;
import unnamed.NetworkAwareUploader;
import unnamed.NetworkMap;
import unnamed.OsType;
import unnamed.PositioningMode;
import unnamed.PreferencesStore;
import unnamed.HeadingNotifier;
import unnamed.MotionTypeNotifier;
import unnamed.RouteController;
import unnamed.ScanController;
import unnamed.ScanListener;
import unnamed.ScanListenerRegistry;
import unnamed.SubMapInfo;
import unnamed.ThreadedNavFilter;
import unnamed.TrackingController;
import unnamed.UsedMapInfo;
import unnamed.WifiDetection;
import unnamed.WifiScanner;

/**
 * This is the central class for all positioning and navigation functionality in the Android library.
 * Coordinate3D, heading and activity updates are forwarded to the registered {@link NavigationListener}s.
 * Furthermore, the class is equipped with methods that can be used to 
 * snap locations to the map and to compute routes.
 */
public class NavigationManager extends RouteController implements ScanListener, BatchListener{
	/**
	 * Reported in the DeviceInfo sent when settings.logToDB is on.
	 */
	private static AppType sourceType = AppType.SDK;
	public String apiKey = null;
	private boolean locationConfirmed = false;
	private Context context;
	// The scheduling traits for sensor scans for this filter.
	public ScanController scanController;
	private TrackingController eventLogger;
	private GeometryHub geometryHub;
	private LocationReporter sessionTracker = null;
	private boolean sessionStarted = false;	
	private NavigationState state = null;
	private List<NavigationListener> listeners;
	private MockupController mockupSimulator;
	private String userMessage=null;
	/**
	 * The Handler binds to the constructing thread's Looper, so that thread must have one. Every
	 * posted listener callback runs there.
	 */
	public final Handler handler = new Handler();

	/**
	 * Creates a <code>NavigationManager</code> that loads its data in the background.
	 * 
	 * @param apiKey the API key
	 */	
	public NavigationManager(Context context, String serverUrl, String apiKey) {
		this(context, serverUrl, apiKey, null);
	}
	
	@SuppressWarnings("unused")
	private NavigationManager(Context context, String serverUrl, String apiKey, Coordinate2D point) {
		super();
		// Reset the settings to their defaults but keep the log level and the server address
		// Both are saved before applyDefaults so that resetting the shared settings does not
		// discard them; the map is downloaded from that server before any map settings are read.
		LogLevel logLevel = settings.logLevel;
		String serverAddress = settings.serverAddress;
		settings.applyDefaults();
		settings.logLevel = logLevel;
		settings.serverAddress = serverAddress;
		this.context = context;
		this.listeners = new ArrayList<>();
		this.apiKey = apiKey;
		this.geometryHub = new GeometryHub();	
		scanController = new ScanController(context);
		this.state = NavigationState.LOADING;
		// Data loads in the background, and state stays LOADING until selectFloor moves it on. A
		// start() during loading is only recorded, not run.
		Thread initial = new Thread(new MapLoader(this, serverUrl, null));
		initial.setPriority(Thread.MAX_PRIORITY);
		initial.start();
	}
	
	@Override
	public final void autoSelectFloor() throws LocationException {
		List<UniqueId> list = new ArrayList<>(mapModel.filterSubMaps().keySet());
		// A floor is picked automatically only when there is exactly one floor and map data
		// exists. Otherwise the caller must choose.
		if(list.size() == 1 && mapData.hasRadioData()) {
			selectFloor(list.get(0));
		}
	}
	
	@Override
	public final void selectFloor(final UniqueId floorNo) throws LocationException {
		super.selectFloor(floorNo);
		// eventLogger stays null until the first floor selection, so earlier updates are not
		// logged.
		eventLogger = TrackingController.getInstance();
		if(settings.logToDB) {
			String deviceId = PreferencesStore.getInstance(this.context).getDeviceId();
			DeviceInfo deviceInfo = new DeviceInfo(
							deviceId,
							NavigationSettings.getInstance().sdkVersion,
							Build.MANUFACTURER, 
							Build.MODEL, 
							Build.PRODUCT, 
							Build.FINGERPRINT, sourceType, OsType.ANDROID);
			SubMapInfo subMap = mapSpec.getSubMapInfo();
			sessionTracker = new NetworkAwareUploader(
					this.context, this.apiKey, deviceInfo, 
							new UsedMapInfo(mapSpec.getMapInfo(), subMap.getId(), subMap.getType(), subMap.getName()));
		}
		
		// A start or mockup requested while loading is deferred until here. Either way, state
		// leaves the loading states.
		if (state.equals(NavigationState.LOADING_NAVIGATION_TO_BE_STARTED)) {
			this.state = NavigationState.IDLE;
			this.start();
		} 
		else if (state.equals(NavigationState.LOADING_MOCKUP_TO_BE_STARTED)) {
			this.state = mockupSimulator.startMockup(NavigationState.IDLE);
		} 
		else {
			this.state = NavigationState.IDLE;
		}

		// Listeners are warned when the settings require wifi and wifi is off.
		if (NavigationSettings.getInstance().radioEnableState.isWifiEnabled() && !NavigationManager.isWifiAvailable(this.context)) {
			for(NavigationListener listener : this.listeners){
				handler.post(new WifiNotEnabledNotifier(this, listener));
			}
		}

		// The Bluetooth warning goes out only on devices that support BLE, so devices without BLE
		// are never prompted.
		if (NavigationSettings.getInstance().radioEnableState.isBluetoothOn() && !NavigationManager.isBluetoothEnabled(this.context) && NavigationManager.hasBluetoothLe(this.context)){
			for(NavigationListener listener : listeners){
				handler.post(new BluetoothNotEnabledNotifier(this, listener));
			}
		}
	}		

	/**
	 * Adds a {@link NavigationListener} to this <code>NavigationManager</code>.
	 * 
	 * @param listener
	 *            the <code>NavigationListener</code> to notify on state changes
	 */
	public void addListener(NavigationListener listener) {
		this.listeners.add(listener);
		// A listener added late immediately receives onFinishedLoading and the last user message. These
		// calls run synchronously rather than being posted.
		if(this.state.isStarted()) {
			listener.onFinishedLoading();
		}

		if(this.userMessage != null) {
			listener.onError(userMessage);
		}
	}

	/**
	 * Removes a {@link NavigationListener} from this <code>NavigationManager</code>.
	 * 
	 * @param listener
	 *            the <code>NavigationListener</code> to notify on state changes
	 */
	public void removeListener(NavigationListener listener) {
		this.listeners.remove(listener);
	}

	
	/**
	 * This method triggers location update to a single location on the map for mockup testing purpose 
	 * @param location the single location on the map the user would like to test
	 * @throws LocationException if navigation has already been started
	 */
	public void startMockupLocation(LocationState location) throws LocationException {
		// A speed scale of 1 is the default for mockups.
		startMockupLocation(location, 1);
	}

	
	/**
	 * This method triggers location update to a list of locations on the map for mockup testing purpose 
	 * @param locations the locations on the map the user would like to test
	 * @throws LocationException if navigation has already been started
	 */	
	public void startMockupLocations(List<? extends LocationState> locations) throws LocationException {
		startMockupLocations(locations, 1);
	}

	/**
	 * 
	 * This method triggers location update to a single location on the map for mockup testing purpose 
	 * and the speed scale the user wants to set.
	 * @param location the single location on the map the user would like to test
	 * @param speedScale the speed scale
	 * @throws LocationException if navigation has already been started
	 */		
	public void startMockupLocation(LocationState location, double speedScale) throws LocationException {
		List<LocationState> list = new ArrayList<>();
		list.add(location);
		startMockupLocations(list, speedScale);
	}
	
	/**
	 * 
	 * This method triggers location update to a list of locations on the map for mockup testing purpose 
	 * and the speed scale the user wants to set.

	 * @throws LocationException if navigation has already been started
	 */
	public void startMockupLocations(List<? extends LocationState> locations, double speedScale) throws LocationException{
		// Mockups cannot run while real navigation is active.
		if (this.state.isNavigating()) {
			throw new LocationException("Mockup location cannot be used while startNavigation has been called!");
		}
		this.mockupSimulator = new MockupController(this, locations, speedScale);
		this.state = mockupSimulator.startMockup(this.state);
	}

	public void reset() {
		// This stops only the mockup simulator and leaves real navigation untouched.
		if (mockupSimulator != null) {
			this.state = mockupSimulator.stopMockup(this.state);
		}
	}

	/**
	 * This method that should be called when you want to start the location manager and request actual location updates from devices.
	 */
	@Override
	public synchronized void start() {

		// Any running mockup is stopped first so simulated and real updates never run together.
		this.reset();
		if (this.state.isNavigating()) {
			return;
		}

		// If loading is not finished, the request is recorded instead, and selectFloor calls
		// start() again.
		if (this.state.isStarted()) {
			super.start();

	        scanController.start(isSubpathMode());

	        // These registrations route batch and scan results to onBatch and onScanResults.
	        // stop() must remove them.
	        BatchListenerRegistry.addListener(this);
	        ScanListenerRegistry.addListener(this);
			
			this.state = NavigationState.NAVIGATION_STARTED;
		} 
		else {
			this.state = NavigationState.LOADING_NAVIGATION_TO_BE_STARTED;
		}
	}

	
	/**
	 * This method that should be called when you want to stop the location manager.
	 */
	@Override
	public synchronized void stop() {

		this.reset();

		// Full teardown happens only when navigation actually started. A pending deferred start is
		// cancelled by reverting to LOADING.
		if (this.state.equals(NavigationState.NAVIGATION_STARTED)){
	        scanController.stop();

	        scanController.wifiScanner.stop();
			
			BatchListenerRegistry.removeListener(this);
			ScanListenerRegistry.removeListener(this);
			
			super.stop();
			
			if(sessionTracker != null){
				sessionTracker.stopSessionUpload();
				// Resetting this flag means the next confirmed location opens a new upload
				// session.
				sessionStarted = false;
			}
			
			this.state = NavigationState.IDLE;
		} 
		else if (this.state.equals(NavigationState.LOADING_NAVIGATION_TO_BE_STARTED)) {
			this.state = NavigationState.LOADING;
		}
	}

	@Override
	public final void onLocationUpdate(Coordinate3D location, double uncertainty, LocationStatus confidence, LocationSource source) {
		LogRecordTime logTime = new LogRecordTime();
		super.onLocationUpdate(location, uncertainty, confidence, source);

		// Wait until we have our first confirmed location.
		this.locationConfirmed = this.locationConfirmed 
				|| confidence == LocationStatus.CONFIRMED 
				|| settings.forceDBUploads;

		if(this.locationConfirmed) {
			this.geometryHub.checkLocation(location);
			
			// Uncertainty is clamped to [stdDevMin, stdDevMax] and then scaled. For example, with
			// min 2, max 10 and factor 2, an uncertainty of 15 gives a radius of 20, and 1 gives
			// 4.
			double extendedStdDev = Math.max(uncertainty, settings.stdDevMin);
			extendedStdDev = Math.min(extendedStdDev, settings.stdDevMax);
			this.notifyLocationUpdate(location, extendedStdDev * settings.stdToUncertaintyRadiusFactor, confidence);		
		}
		if (this.eventLogger != null && location != null) {
			// The log records the raw, unclamped uncertainty.
			this.eventLogger.enqueue(new NavLocationRecord(logTime, location, uncertainty, heading, confidence, source, activity));
		}
		
		if(sessionTracker != null && locationConfirmed){
			// The upload session starts exactly once, on the first confirmed update.
			if(!sessionStarted) { 
				sessionStarted = true;
				sessionTracker.startSessionUpload();
			}
			if (source.equals(LocationSource.WIFI)) {
				// Only WIFI fixes are recorded in full. STEP updates only bump a counter, and
				// other sources are ignored.
				sessionTracker.recordLocation(location, uncertainty, heading, confidence, source, this.scanController.state);
			} else if(source.equals(LocationSource.STEP)) {
				sessionTracker.countPendingBeacon();
			}
		}
	}

	@Override
	public final void onHeadingUpdate(double rad, ConfidenceLevel quality) {
		LogRecordTime logTime = new LogRecordTime();
		super.onHeadingUpdate(rad, quality);

		if(this.eventLogger != null) {
			this.eventLogger.enqueue(new HeadingMeasurement(logTime, rad, quality));
		}
		if(locationConfirmed) {
			// Radians are converted to degrees and wrapped into [0, 360) as the listener contract
			// states. For example, -π/2 becomes -90, then 270.
			double deg = MathUtil.normalizeDegrees(rad * 180d / Math.PI, 360);
			for(NavigationListener listener : this.listeners){
				handler.post(new HeadingNotifier(this, listener, deg, quality));
			}
		}
	}

	@Override
	public final void onBatch(List<WifiDetection> batch){
		// Wifi batches are uploaded only while the movement mode is WIFI.
		if(sessionTracker != null && locationConfirmed && this.locationSource == LocationSource.WIFI)
			sessionTracker.recordWifiScan(batch, location, accuracy, heading, locationStatus, this.scanController.state);
		// This marks the time of the last results received while active.
		if(isActive())
        	scanController.lastForegroundTime = System.currentTimeMillis();
	}

	@Override
	public final void onScanResults(List<? extends LocationMeasurement> scan){
		if(sessionTracker != null &&  locationConfirmed)
			sessionTracker.queueWifiScans(scan, location, accuracy, heading, locationStatus, this.scanController.state);
		if(isActive())
        	scanController.lastForegroundTime = System.currentTimeMillis();
	}

	@Override
	public final void onActivityUpdate(MotionActivity update) {
		LogRecordTime logTime = new LogRecordTime();
		super.onActivityUpdate(update);
		for(NavigationListener listener : this.listeners){
			handler.post(new MotionTypeNotifier(this, listener, update));
		}
		if(this.eventLogger != null) {
			this.eventLogger.enqueue(new MotionStateRecord(logTime, update));
		}
	}

	private void notifyLocationUpdate(Coordinate3D location, double confRadius, LocationStatus confidence){
		for(NavigationListener listener : this.listeners){
			handler.post(new LocationUpdateNotifier(this, listener, location, confRadius, confidence));
		}
	}
	
	/**
	 * Returns whether or not wifi is enabled on the current device.
	 * 
	 * @param context The context to be checked
	 * @return true if the wifi is enabled, false is not
	 */
	@Deprecated
	public static boolean isWifiEnabled(Context context) {
		return WifiScanner.isWifiEnabled(context);
	}

	/**
	 * Returns whether or not wifi is enabled on the current device. This is useful if you
	 * start a navigation service based on wifi and want to alert the user that re-enabling wifi is required.
	 * 
	 * @param context The application's context.
	 * @return true if wifi is enabled, false otherwise
	 */
	public static boolean isWifiAvailable(Context context) {
		return WifiScanner.isWifiEnabled(context);
	}

	/**
	 * Returns whether or not bluetooth is enabled on the current device.
	 * This is useful if you start a navigation service based on bluetooth and (potentially) want to 
	 * alert the user that re-enabling bluetooth is required.
	 * Similar use to {@link #isWifiAvailable(Context)}.
	 * 
	 * @param context The application's context.
	 * @return true if bluetooth is enabled and available, false otherwise
	 */
	public static boolean isBluetoothEnabled(Context context) {
		boolean result = false;
		// BluetoothManager exists only from API 18, so older devices always report false.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
			if(bluetoothAdapter != null && bluetoothAdapter.isEnabled() == true){
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns true if the device supports Bluetooth Low Energy.
	 * It is useful to use this in conjunction with {@link #isBluetoothEnabled(Context)}.
	 * 
	 * @param context The application's context.
	 * @return true if the device has support for Bluetooth Low Energy. False otherwise. 
	 */
	public static boolean hasBluetoothLe(Context context) {
		// BLE feature detection also requires API 18.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		} else {
			return false;
		}
	}
		 
	/**
	 * @return the floor of the latest location
	 */
	@Override
	public FloorNr getCurrentFloor() {
		return super.getCurrentFloor();
	}
	
	/**
	 * Provides the current map version identifier.
	 * @return the map version identifier
	 */	
	@Override
	public String getMapVersionId() {
		return super.getMapVersionId();
	}
	
	/**
	 * @return the SDK version the settings give
	 */
	public static String getSdkVersion() {
		return RouteController.getSdkVersion();
	}
	
	/**
	 * Snaps a location onto the map.
     * @param location A location on the map.
     * @return the snapped map location
     */
    @Override
	public LevelCoordinate3D snapToMap(Coordinate3D location) {
    	return super.snapToMap(location);
	}

	/**
	 * Sets the behavior of the location provider.
	 * @param mode the positioning mode
	 */
	@Override
	public final void setPositioningMode(PositioningMode mode) {
		super.setPositioningMode(mode);
	}	
	
	/**
	 * Returns true if the SDK is currently tracking users with high accuracy.
	 * 
	 * @return true when the location manager is tracking the user, false otherwise
	 */
	public boolean hasActiveSession() {
		// Delegates to the route controller's active flag, not to this manager's navigation state.
		return super.isActive();
	}
	
	/**
	 * Returns if the navigation manager is currently tracking the user and sending location updates their location.

	 * @return true when the navigation manager is tracking the user, false otherwise
	 */
	public final boolean isNavigating() {
		return this.state.isNavigating();
	}
	
	/**
	 * Obtains a collection of region triggers and events.
	 * @return a collection of interactions and events
	 */
	public FenceRegistry getFenceRegistry(){
		return geometryHub.registry;
	}

	/**
	 * Sets the geometry hub that checks locations against region triggers.
	 * 
	 * @param geometryHub the geometry hub to be set
	 */
	public final void setGeometryHub(GeometryHub geometryHub) {
		this.geometryHub = geometryHub;
	}
	
	/**
	 * Creates a route of path points connecting provided start and end points.
	 * 
	 * @param start a point on the map
	 * @param end   a point on the map
	 * @return the route the user should follow
	 * @throws LocationException 
	 */
	@Override
	public LocationPath computeRoute(Coordinate3D start, Coordinate3D end) throws LocationException {
		return super.computeRoute(start, end);
	}	
	
	@Override
	public final NavFilter createTracker(NetworkMap map) {
		// Each map gets a new ThreadedNavFilter, and getTrackerClass must report that same class.
		return new ThreadedNavFilter(map);
	}

	@Override
	public final Class<? extends NavFilter> getTrackerClass() {
		return ThreadedNavFilter.class;
	}

	public static Context getContext(NavigationManager manager) {
		return manager.context;
	}

	public static void notifyOutlineReady(NavigationManager manager) {
		for(NavigationListener listener : manager.listeners){
			manager.handler.post(new OutlineReadyNotifier(manager, listener));
		}
	}

	public static void notifyFinishedLoading(NavigationManager manager) {
		for(NavigationListener listener : manager.listeners){
			manager.handler.post(new FinishedLoadingNotifier(manager, listener));
		}
	}

	public static void broadcastMessage(NavigationManager manager, String message) {
		// The message is stored so listeners added later get it replayed in addListener.
		manager.userMessage = message;
		for(NavigationListener listener : manager.listeners){
			manager.handler.post(new ErrorMessageNotifier(manager, listener, message));
		}
	}

	public static void forwardLocation(NavigationManager manager, Coordinate3D location, double confRadius, LocationStatus confidence) {
		manager.notifyLocationUpdate(location, confRadius, confidence);
	}
}
