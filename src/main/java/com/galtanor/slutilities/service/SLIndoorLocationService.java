package com.galtanor.slutilities.service;

import unnamed.LocationServiceBinder;
import com.dorvofen.location.MotionTypePass;
import com.dorvofen.location.MotionActivity;
import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.LocationState;
import com.dorvofen.location.HeadingUpdate;
import com.dorvofen.location.GeometryParcel;
import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.ConfidenceLevel;
import com.dorvofen.location.LocationException;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.dorvofen.location.Fence;
import com.dorvofen.location.FenceListener;
import com.dorvofen.location.FenceRegistry;
import com.dorvofen.location.NavigationManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import unnamed.AppStateBucket;
import unnamed.GeomessageListener;
import unnamed.Finishable;
import unnamed.GeometryHub;
import unnamed.NavigationSettings;
import unnamed.ScanController;
import unnamed.StateUpdateTask;

/**
 * This service runs the Location Manager of Senion Lab, to make request and retrieve the indoor location of user.
 *<p>
 * It delivers the indoor location and related events to other components as broadcasts. 
	 * In your activity use the code below as a reference for starting this service.
	 *<pre>
	 * startService(new Intent(this, SLIndoorLocationService.class)
	 * 	.putExtra(SLIndoorLocationService.CUSTOMER_ID, "YOUR_CUSTOMER_ID")
	 * 	.putExtra(SLIndoorLocationService.MAP_KEY, mapKey)
	 *  .putExtra(SLIndoorLocationService.AUTO_START, false));
	 * </pre>
	 *<p>
	 * Note : mapKey = <code>sl_BuildingIdentifier_FloorIdentifier</code>.
	 *<p>
     * While no client is bound to the service, the location manager switches to periodic background updates; binding a client brings it back to the foreground.
	 */
	 

public class SLIndoorLocationService extends Service implements GeomessageListener, FenceListener, Finishable {

	
	
	/**
	 * <code>CUSTOMER_ID</code> is Intent Extra Key for the customer id
	 */
	public static final String CUSTOMER_ID = "com.galtanor.service.customerId";
	

	/**
	 * <code>MAP_KEY</code> is Intent Extra Key for the map key
	 */
	public static final String MAP_KEY = "com.galtanor.service.mapKey";
	/**
	 * <code>AUTO_START</code> this key can be set at when starting the service to set if you want to set up location tracking when starting the service
	 */
	
	public static final String AUTO_START = "com.galtanor.service.autoStart";

	
	/**
	 * <code>LOCATION_ACTION</code>  is Intent Action for Location change activity
	 */
	public static final String LOCATION_ACTION = "com.galtanor.service.location";
	/**
	 * <code>LOCATION_EXTRA</code> is Intent Extra Key for defining extras for Location change activity
	 */
	public static final String LOCATION_EXTRA = "com.galtanor.service.objectPass.location";
	/**
	 * <code>HEADING_ACTION</code>  is Intent Action for Heading change activity
	 */
	public static final String HEADING_ACTION = "com.galtanor.service.heading";
	/**
	 * <code>HEADING_EXTRA</code>  is Intent Extra Key for defining extras for Heading change activity
	 */
	public static final String HEADING_EXTRA = "com.galtanor.service.objectPass.heading";


	/**
	 * <code>ERROR_ACTION</code>  is Intent Action for Location/indoor Map Error activity
	 */
	public static final String ERROR_ACTION = "com.galtanor.service.error";
	/**
	 * <code>FINISHED_LOADING_ACTION</code>  is Intent Action for indoor Map loading complete activity
	 */
	public static final String FINISHED_LOADING_ACTION = "com.galtanor.service.finishedloading";
	/**
	 * <code>MOTION_TYPE_ACTION</code>  is Intent Action for Motion Type change activity
	 */
	public static final String MOTION_TYPE_ACTION = "com.galtanor.service.motiontype";
	/**
	 * <code>MOTION_TYPE_EXTRA</code>  is Intent Extra Key for defining extras for Motion Type change activity
	 */
	public static final String MOTION_TYPE_EXTRA = "com.galtanor.service.objectPass.motiontype";

	/**
	 * <code>WIFI_NOT_ENABLED_ACTION</code>  is Intent Action for Wifi not enabled activity
	 */
	public static final String WIFI_NOT_ENABLED_ACTION= "com.galtanor.service.wifinotenabled";
	
	/**
	 * <code>BLUETOOTH_NOT_ENABLED_ACTION</code>  is Intent Action for Bluetooth not enabled activity
	 */
	public static final String BLUETOOTH_NOT_ENABLED_ACTION= "com.galtanor.service.bluetoothnotenabled";
	
	/**
	 * <code>DID_ENTER_GEOMETRY_ACTION</code>  is Intent Action (Entered Geometry) activity
	 */
	public static final String DID_ENTER_GEOMETRY_ACTION= "com.galtanor.service.didentergeometry";
	
	/**
	 * <code>DID_LEAVE_GEOMETRY_ACTION</code>  is Intent Action  (Leaving Geometry) activity
	 */
	public static final String DID_LEAVE_GEOMETRY_ACTION= "com.galtanor.service.didleavegeometry";
	
	/**
	 * <code>GEOMETRY_EXTRA</code> is Intent Extra Key for defining extras for Geometry activity
	 */
	public static final String GEOMETRY_EXTRA = "com.galtanor.service.objectPass.geometry";
	
	/**
	 * <code>ERROR_MESSAGE_EXTRA</code>  is Intent Extra Key for defining extras for any error  activity
	 */
	public static final String ERROR_MESSAGE_EXTRA = "com.galtanor.service.errorMessage";
	
	/**
	 * <code>MOCKUP_LOCATION_EXTRA</code>  is Intent Extra Key for defining extras for a single mock location  activity
	 */
	public static final String MOCKUP_LOCATION_EXTRA= "com.galtanor.service.mockupLocation";
	/**
	 * <code>OUTLINE_READY_ACTION</code>  is Intent Action when map outline is ready  activity
	 */
	public static final String OUTLINE_READY_ACTION="com.galtanor.service.outlineready";
	
	/**
	 * <code>MOCKUP_LOCATION_LIST_EXTRA</code>  is Intent Extra Key for defining extras for a list of locations to be mocked up  activity
	 */
	public static final String MOCKUP_LOCATION_LIST_EXTRA="com.galtanor.service.mockupLocationlist";
	
	/**
	 * <code>DID_ENTER_GEOMESSAGE_ACTION</code>  is Intent Action for entering a geomessage
	 */
	 
	public static final String DID_ENTER_GEOMESSAGE_ACTION = "com.galtanor.service.didEnterGeomessage";
	/**
	 * <code>DID_LEAVE_GEOMESSAGE_ACTION</code>  is Intent Action for leaving a geomessage
	 */
	 
	public static final String DID_LEAVE_GEOMESSAGE_ACTION = "com.galtanor.service.didLeaveGeomessage";
	
	/**
	 * <code>GEOMESSAGE_TITLE_EXTRA</code>  is Intent Extra for geomessage title  activity
	 */
	 
	public static final String GEOMESSAGE_TITLE_EXTRA = "com.galtanor.service.objectPass.geomessageTitle";
	
	/**
	 * <code>GEOMESSAGE_MESSAGE_EXTRA</code>  is Intent Extra for geomessage contents  activity
	 */
	 
	public static final String GEOMESSAGE_MESSAGE_EXTRA = "com.galtanor.service.objectPass.geomessageMessage";
	
	
	/**
	 * <code>FAIL_LOADING_GEOMESSAGES_ACTION</code>  is Intent Action fail loading geomessages  activity
	 */
	 
	public static final String FAIL_LOADING_GEOMESSAGES_ACTION = "com.galtanor.service.didFailLoadingGeomessages";
	


	/**
	 * Binder handed to every client; its number of clients is tracked in bindCount.
	 */
	private final IBinder binder = new LocationServiceBinder(this);
	/**
	 * Number of currently bound clients. Zero means background mode, more than zero means
	 * foreground.
	 */
	private int bindCount = 0;
	private NavigationManager locationManager;
	private GeometryHub geometryHub;

	@Override
	public void onCreate() {
		// The hub's registry and tracker report fence events back to this service, which
		// rebroadcasts them.
		geometryHub = new GeometryHub();
		geometryHub.registry.addListener(this);
		geometryHub.tracker.addListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command builds a new manager from the extras, stopping and replacing any
		// earlier one. The intent must not be null here.
		String key = intent.getStringExtra(MAP_KEY);
		String customerID=intent.getStringExtra(CUSTOMER_ID);
		startManager(customerID, key);
		LocationState mockupSLLocation = (LocationState) intent.getSerializableExtra(MOCKUP_LOCATION_EXTRA);
		// The list extra is cast element by element into LocationState; the result is null when the
		// extra is absent.
		List<LocationState> mockupSLLocationlist = castAll(LocationState.class,(ArrayList<LocationState>) intent.getSerializableExtra(MOCKUP_LOCATION_LIST_EXTRA)); 

		
		// Location tracking starts automatically unless AUTO_START is given as false.
		Boolean autoStart = intent.getBooleanExtra(AUTO_START, true);
		
		if (autoStart) {
			// A single mock location takes priority over a mock list, and either one takes
			// priority over real navigation.
			if(mockupSLLocation!=null){
				startWithLocation(mockupSLLocation);
			}else if(mockupSLLocationlist!=null){			
				startWithLocationList(mockupSLLocationlist);
			}else{
				startLocating();
			}
			
		}
		// Not sticky, so the system does not restart the service with a null intent, which the
		// extra reads above would not handle.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// The fence listeners are removed after stopping, matching how they were added in
		// onCreate.
		stopLocating();
		geometryHub.registry.removeListener(this);
		geometryHub.tracker.removeListener(this);

	}

	@Override
	public IBinder onBind(Intent intent) {
		addClient();
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
		// Rebinding counts as a new client; this works because onUnbind returns true.
		addClient();
	}

	public void addClient() {
		bindCount++;
		updateLocationUpdates();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		bindCount--;
		updateLocationUpdates();
		// Returning true makes the system call onRebind for later binds, so the count stays
		// balanced.
		return true;
	}

	private void startManager(String customerID, String key) {
		// A manager from an earlier start command is stopped first, so only one reports here.
		stopLocating();
		// The map key comes before the customer id here, the reverse of this method's parameters.
		locationManager = new NavigationManager(this, key,customerID);
		locationManager.setGeometryHub(geometryHub);
		locationManager.addListener(this); 
	}

	private void startLocating() {
		locationManager.start();
	}

	private void startWithLocation(LocationState location) {
		// Mock playback is skipped while the manager is already navigating.
		if (locationManager.isNavigating()) {
			return;
		}
		try {
			locationManager.startMockupLocation(location);
		} catch (LocationException e) {

			// A failed mock start is only printed; no error broadcast is sent.
			e.printStackTrace();
		}
	}

	private void startWithLocationList(List<? extends LocationState> locationList) {
		if (locationManager.isNavigating()) {
			return;
		}
		try {
			locationManager.startMockupLocations(locationList);
		} catch (LocationException e) {

			e.printStackTrace();
		}
	}

	
	private void stopLocating() {
		// Null when no start command has run, for example a service that was only bound and then
		// destroyed.
		if (locationManager == null) {
			return;
		}
		locationManager.stop();
		locationManager.removeListener(this);

	}

	// With no bound clients, updates run on a periodic background timer; with clients, the timer stops and the foreground state is restored.
	private void updateLocationUpdates() {
		if (locationManager == null) {
			return;
		}
		// An unbind that brings the count to zero, or a finished load with no clients, starts the
		// background timer, but only while the scan controller is running.
		if (bindCount == 0) {
			ScanController scanController = locationManager.scanController;
			if (scanController.scanRequested) {
				// Records when background mode began, before the task that reads the controller is
				// scheduled.
				scanController.lastBackgroundTime = System.currentTimeMillis();
				StateUpdateTask task = new StateUpdateTask(scanController);
				scanController.cancelTimer();
				scanController.timer = new Timer();
				// The interval setting is in seconds and scaled to milliseconds; for example, 30
				// gives a period of 30000 ms, with the first run immediate.
				long period = 1000L * (long) NavigationSettings.getInstance().timeBetweenBackgroundChecksInSec;
				scanController.timer.scheduleAtFixedRate(task, 0L, period);
			}
		} else if (bindCount > 0) {
			ScanController scanController = locationManager.scanController;
			if (scanController.scanRequested) {
				// Leaving background mode stops the periodic timer before restoring the foreground
				// state.
				scanController.cancelTimer();
				scanController.setState(AppStateBucket.FOREGROUND);
			}
		}
	}

	@Override
	public void onLocationUpdate(Coordinate3D geopoint, double radius, LocationStatus status) {

		Intent intent = new Intent(LOCATION_ACTION);
		// Broadcasts are limited to this app's package so only its own receivers get them.
		intent.setPackage(getPackageName());
		// Wraps the point, radius and status in one Serializable object, which the receiver
		// unpacks in the same order.
		LocationState locationpass = new LocationState(geopoint, radius, status);
		Bundle b = new Bundle();
		b.putSerializable(LOCATION_EXTRA,locationpass);
		intent.putExtras(b);
		sendBroadcast(intent);

	}

	@Override
	public void onHeadingUpdate(double hDegrees, ConfidenceLevel quality) {

		Intent intent = new Intent(HEADING_ACTION);
		intent.setPackage(getPackageName());
		HeadingUpdate headingpass = new HeadingUpdate(hDegrees, quality);
		Bundle b = new Bundle();
		b.putParcelable(HEADING_EXTRA, headingpass);
		intent.putExtras(b);
		sendBroadcast(intent);
	}

	
	@Override
	public void onMotionTypeChanged(MotionActivity motionType) {

		Intent intent = new Intent(MOTION_TYPE_ACTION);
		intent.setPackage(getPackageName());
		MotionTypePass motiontypepass = new MotionTypePass(motionType);
		Bundle b = new Bundle();
		b.putParcelable(MOTION_TYPE_EXTRA, motiontypepass);
		intent.putExtras(b);
		sendBroadcast(intent);

	}

	

	@Override
	public void onFinishedLoading() {
		// Applies background or foreground mode once loading finishes, because the scan controller
		// may not have been running when clients bound.
		updateLocationUpdates();
		sendBroadcast(new Intent(FINISHED_LOADING_ACTION).setPackage(getPackageName()));
	}


	
	@Override
	public void onError(String message) {
		Intent intent = new Intent(ERROR_ACTION);
		intent.setPackage(getPackageName());
		intent.putExtra(ERROR_MESSAGE_EXTRA, message);
		sendBroadcast(intent);

	}
	
	
	@Override
	public void onWifiNotEnabled(){
		Intent intent = new Intent(WIFI_NOT_ENABLED_ACTION);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	
		

	@Override
	public void onBluetoothNotEnabled(){
		Intent intent = new Intent(BLUETOOTH_NOT_ENABLED_ACTION);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	public void onOutlineReady() {
		
		// Loads the outline for the current map id before announcing that it is ready.
		geometryHub.tracker.start(this, locationManager.getMapInfo().mapId);
		sendBroadcast(new Intent(OUTLINE_READY_ACTION).setPackage(getPackageName()));
			
		
		
	}
	
	
	@Override
	public void onFenceEntered(Fence fence) {

		Intent intent = new Intent(DID_ENTER_GEOMETRY_ACTION);
		intent.setPackage(getPackageName());
		GeometryParcel geometry = new GeometryParcel(fence);
		Bundle b = new Bundle();
		b.putParcelable(GEOMETRY_EXTRA, geometry);
		intent.putExtras(b);
		sendBroadcast(intent);


	}

	@Override
	public void onFenceExited(Fence fence) {

		Intent intent = new Intent(DID_LEAVE_GEOMETRY_ACTION);
		intent.setPackage(getPackageName());
		GeometryParcel geometry = new GeometryParcel(fence);
		Bundle b = new Bundle();
		b.putParcelable(GEOMETRY_EXTRA, geometry);
		intent.putExtras(b);
		sendBroadcast(intent);


	}
	
	
	/**
	 * A geomessage that was entered is broadcast as DID_ENTER_GEOMESSAGE_ACTION, with its title
	 * and text as string extras.
	 */
	@Override
	public void onGeomessageEntered(String geomessageTitle,String geomessageMessage) {

		Intent intent = new Intent(DID_ENTER_GEOMESSAGE_ACTION);
		intent.setPackage(getPackageName());
		
		intent.putExtra(GEOMESSAGE_TITLE_EXTRA,geomessageTitle);
		intent.putExtra(GEOMESSAGE_MESSAGE_EXTRA,geomessageMessage);
		sendBroadcast(intent);


	}
	
	

	/**
	 * A geomessage that was left is broadcast as DID_LEAVE_GEOMESSAGE_ACTION.
	 */
	@Override
	public void onGeomessageLeft(String geomessageTitle,String geomessageMessage) {

		Intent intent = new Intent(DID_LEAVE_GEOMESSAGE_ACTION);
		intent.setPackage(getPackageName());
		intent.putExtra(GEOMESSAGE_TITLE_EXTRA,geomessageTitle);
		intent.putExtra(GEOMESSAGE_MESSAGE_EXTRA,geomessageMessage);
		sendBroadcast(intent);


	}
	
	@Override
	public void onGeomessagesFailed() {

		// Announced as a failure to load geomessages.
		sendBroadcast(new Intent(FAIL_LOADING_GEOMESSAGES_ACTION).setPackage(getPackageName()));


	}
	
	public NavigationManager getLocationManager() {
		return locationManager;
	}

	public FenceRegistry getFenceRegistry() {
		return geometryHub.registry;
	}

	/**
	 * Copies the collection into a new typed list, casting each element. It returns null for null
	 * input and throws ClassCastException at the first element of the wrong type.
	 */
	public static <T> List<T> castAll(Class<? extends T> castTo, Collection<?> coll)
    {
        if (coll == null)
            return null;
        List<T> casted = new ArrayList<T>(coll.size());
        Iterator iter = coll.iterator();
        while (iter.hasNext())
            casted.add(castTo.cast(iter.next()));
        return casted;
    }


}
