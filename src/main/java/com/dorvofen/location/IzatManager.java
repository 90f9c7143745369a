package com.dorvofen.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * This class provides access to a subset of the functions and services provided
 * by the Izat hybrid location engine. Note that supportsFeature() should be used
 * to determine which features are actually available.
 */
public class IzatManager {
	private static String LOG_TAG = "IZatManager";
    private static final boolean DEBUG = true;
	private static final long SERVICE_WAIT_TIMEOUT_MS = 5000;
	private static final long POLL_INTERVAL_MS = 100;
	/** A feature flag indicating support for the Place Inference Prompt (PIP) service */
	public static final int FEATURE_PIP = 1;
	/** A feature flag indicating support for the Location Context Input (LCI) service */
	public static final int FEATURE_LCI = 1<<1;
	/** A feature flag indicating support for the Ultra Low Power (ULP) framework */
	public static final int FEATURE_ULP = 1<<2;
	
	// gps configuration file
	private static final String GPS_CONF_PATH = "/etc/gps.conf";

	// pip configuration file
	private static final String IZAT_CONF_PATH = "/etc/izat.conf";
	private static final String QUIPC_ENABLED_KEY = "QUIPC_ENABLED";
	private static final String PIP_KEY = "PIP";

	// pip configuration property 
    private static final int PREMIUM_MASK = 0x4;
    private static final String PREMIUM_ENABLED_PROP = "ro.qc.sdk.izat.premium_enabled";
    private static final String SERVICE_MASK_PROP = "ro.qc.sdk.izat.service_mask";
    
    // ulp configuration property
	private static final String CAPABILITIES_KEY = "CAPABILITIES";

	// location services
	private static final String QUALCOMM_LOCATION_PACKAGE = "com.qualcomm.location";
	private static final String QUALCOMM_SERVICES_PACKAGE = "com.qualcomm.services.location";
	private static final String PREMIUM_VALUE = "PREMIUM";
	
	private final int featureMask;
	/**
	 * A constant indicating applications, declaring this permission in their
	 * manifest, are granted permission to access location data
	 */
	public final static String FINE_LOCATION_PERMISSION = "android.permission.ACCESS_FINE_LOCATION";

	/* Package name for the LciService */
	private static final String LOCATION_PACKAGE = "com.qualcomm.location";

	/* Class name for the LciService */
	private static final String LCI_SERVICE_CLASS = "com.qualcomm.location.lci.LciService";
	
	private static Map<LciListener, CandidatesCallback> pendingListeners = Collections
			.synchronizedMap(new HashMap<LciListener, CandidatesCallback>());

	private Context context;
	
	private static IzatManager instance = null;
	
	/**
	 * Obtain an instance of IzatManager
	 * @param context application context
	 * @throws LocationArgumentException if the context is null
	 * @return An instance of the IzatManager
	 */
	public static IzatManager getInstance(Context context){
		// The null check runs on every call, even when an instance already exists and the argument
		// would be ignored.
		if(context == null)
			throw new LocationArgumentException("null argument");
		
		// Only the first context passed is kept; later calls return the same instance whatever
		// context they pass.
		if(instance == null)
			instance = new IzatManager(context);
		
		return instance;
	}
	
	/**
	 * Create a new IzatManager instance
	 * @param context
	 */
	private IzatManager(Context context) {
		this.context = context;
		featureMask = computeFeatureMask(context);
	}
	
	/**
	 * Builds the FEATURE_* bitmask once per instance; configuration or package changes after
	 * construction are not seen until a new instance exists.
	 */
	private int computeFeatureMask(Context context){
		// check the PIP system configuration 
		int features = 0;
		try {
			// The key is looked up in both izat.conf and gps.conf
			String quipEnabled = readConfigValue(IZAT_CONF_PATH, QUIPC_ENABLED_KEY);
			// A value other than "1" in izat.conf, or a missing or unreadable file, falls back to
			// gps.conf, so either file can enable the PIP check.
			if (!"1".equals(quipEnabled)) {
				quipEnabled = readConfigValue(GPS_CONF_PATH, QUIPC_ENABLED_KEY);
			}

			if ("1".equals(quipEnabled)) {
				String pipEnabled = readConfigValue(IZAT_CONF_PATH, PIP_KEY);
				// PIP is enabled either by the config value "PREMIUM" or by the premium property
				// being 1 with bit 0x4 set in the service mask; for example a service mask of 6
				// sets the bit, 3 does not.
				if (PREMIUM_VALUE.equals(pipEnabled)
						|| (1 == SystemProperties.getInt(PREMIUM_ENABLED_PROP, 0) && (PREMIUM_MASK ==
						(SystemProperties.getInt(SERVICE_MASK_PROP, 0) & PREMIUM_MASK)))) {
					features |= FEATURE_PIP;
				}
			}
		} catch (IllegalArgumentException e) {
		}
	
		// verify that com.qualcomm.location or com.qualcomm.services.location is installed
		PackageManager pm = context.getPackageManager();
		// LCI support only needs one of the two packages to resolve as a service; this does not
		// check LCI_SERVICE_CLASS itself, which connectLciService checks separately.
		if (pm.resolveService(new Intent(QUALCOMM_LOCATION_PACKAGE), 0) != null
				|| pm.resolveService(new Intent(QUALCOMM_SERVICES_PACKAGE), 0) != null) {
			features |= FEATURE_LCI;
		}
		
	    // verify  ulp service manifest exits and enabled	
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ) {
		    try {
		        // Above API 16 ULP support comes from the installed service's enabled flag; the
		        // config file is not consulted on this branch.
		        ServiceInfo si = pm.getServiceInfo(new ComponentName(LOCATION_PACKAGE, LOCATION_PACKAGE + ".ulp.UlpService"), 0);
		        if (si.enabled == true){
		        	features |= FEATURE_ULP;
		        }
		    } catch (PackageManager.NameNotFoundException e) {
				if(DEBUG) Log.v(LOG_TAG,"no com.qualcomm.location.ulp.UlpService");
		    }
		}
		else {
    	    try {
    	    	// The CAPABILITIES value is read as hex after dropping its first two characters,
    	    	// so "0x37" parses to 0x37, which has the 0x20 ULP bit set. A missing file or key
    	    	// reads as no capabilities.
    	    	String capabilities = readConfigValue(GPS_CONF_PATH, CAPABILITIES_KEY);
    	    	//in the capabilities bitmask, its value is 0x20 for ULP
    	    	int iCapabilities = capabilities == null || capabilities.length() < 2 ? 0 : Integer.parseInt(capabilities .substring(2), 16);
    	    	if ((iCapabilities & 0x20) == 0x20 ) {
    	    		features |= FEATURE_ULP;
    	    	}
    	    }
    	    catch (NumberFormatException e)
    	    {
    	    	Log.w(LOG_TAG, "bad form of capabilities in the confiuration file ");
    		}
		}

		return features;
	}

	/**
	 * Returns "" when the file cannot be opened or read and null when the file loads but lacks the
	 * key; callers compare with equals on a constant to cover both.
	 */
	private String readConfigValue(String path, String key) {
		String value = "";

		try {
			File file = new File(path);
			FileInputStream instream = new FileInputStream(file);

			Properties props = new Properties();
			props.load(instream);
			instream.close();

			value = props.getProperty(key);
			if(DEBUG) Log.v(LOG_TAG, key + " - " + value);

		} catch (IOException e) {
			Log.w(LOG_TAG, "Could not open the configuration file ");
		}
		return value;
	}
	
	/**
	 * Determine if the Enhanced Location features are enabled or disabled by the user
	 * @return True if the features are enabled, otherwise false
	 */
	public boolean isEnhancedLocationEnabled(){
		String enhancedLocationService = "enhLocationServices_on";
		String locationOn = "1";
		
		String enhancedStatus = Settings.Secure.getString(context.getContentResolver(), enhancedLocationService);
		if (enhancedStatus != null) {
			return enhancedStatus.equals(locationOn);
		} else 
			return false;
	}
	
	/**
	 * Determine if a given feature is supported. The supported features are all
	 * available for connect functions.
	 * 
	 * @param context application context
	 * @param feature the feature of interest 
	 * @return boolean indicates the specified feature is supported or not
	 * @throws LocationArgumentException if the feature is not a known feature bit 
	 *         or the Context is null
	 */
	public static boolean supportsFeature( Context context, int feature) {
		// Only a single known flag is accepted; a combination such as FEATURE_PIP | FEATURE_LCI is
		// rejected.
		if(feature != FEATURE_PIP && feature != FEATURE_LCI && feature != FEATURE_ULP)
			throw new LocationArgumentException("illegal feature bit");
		
		if(context == null)
			throw new LocationArgumentException("null argument");
	
		IzatManager izat = getInstance(context);
		return ((izat.featureMask & feature) == feature);
	}

	/**
	 * Connect to the LCI Service. Clients should check
	 * for FEATURE_PIP support and hold the com.dorvofen.location.IzatManager.FINE_LOCATION_PERMISSION
	 * before calling this method.
	 * 
	 * @return An interface for interacting with the LCI service
	 */
	public LciApi connectLciService() {
		
		Log.d(LOG_TAG, "Connecting to LCI service by name [" + LCI_SERVICE_CLASS
				+ "][<PIPLCI:0.1>");

		// The order of checks decides which exception a caller sees: feature support first, then
		// installation, then permission.
		if (!supportsFeature(context, FEATURE_PIP)) {
			Log.e(LOG_TAG, "PIP feature not supported");
			throw new LciUnavailableException("PIP feature not supported.");
		}

		if (!isLciServiceInstalled(context)) {
			Log.e(LOG_TAG, "LCI service (" + LCI_SERVICE_CLASS
					+ ") not installed");
			throw new LciUnavailableException("LCI service unavailable.");
		}
		
		if (!hasLocationPermission(context)) {
			Log.e(LOG_TAG, "LCI service (" + LCI_SERVICE_CLASS
					+ ") access was denied" + " (reason: insufficient permissions)");
			throw new InsufficientPermissionException("Insufficient permissions to call LCI service.");
		}

		// Starting the service may block the calling thread for up to SERVICE_WAIT_TIMEOUT_MS
		// while polling.
		startLciService(context);
		IBinder binder = ServiceManager.getService(LCI_SERVICE_CLASS);
		ILciService service = ILciService.Stub.asInterface(binder);

		// Covers a service that did not register before the wait in startLciService timed out.
		if (service == null) {
			Log.e(LOG_TAG, "LCI service (" + LCI_SERVICE_CLASS
					+ ") not started");
			throw new LciUnavailableException("LCI service unavailable.");
		}
		
		try {
			service.initialize();
		} catch (RemoteException e) {
			throw new RuntimeException("Failed", e);
		}
		return new LciClient(service);
	}

	/**
	 * Disconnect the service
	 * @param service The service form a call to connectLciService
	 * @throws LocationArgumentException if the service is null or was not obtained from connectLciService
	 */
	public void disconnectLciService(LciApi service) {
		if(service == null || !(service instanceof LciClient))
			throw new LocationArgumentException("illegal argument");
		
		((LciClient)service).releaseService();
	}

	private static boolean isLciServiceInstalled(Context context) {
		// verify that com.qualcomm.location.lci.LciService is installed
		PackageManager pm = context.getPackageManager();
		Intent i = new Intent(LCI_SERVICE_CLASS);
		ResolveInfo ri = pm.resolveService(i, 0);

		return (ri != null);
	}

	private static boolean hasLocationPermission(Context context) {
		// verify that permission to communicate with the LCI Service is granted
		return (context.checkCallingOrSelfPermission(FINE_LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED);
	}

	private static void startLciService(Context context) {
		// check if service is already running
		IBinder binder = ServiceManager.getService(LCI_SERVICE_CLASS);

		// A registered binder means the service is already running, so it is not started again and
		// no waiting is done.
		if (binder != null) {
			return;
		}

		// start the service
		Intent intent = new Intent();
		intent.setClassName(LOCATION_PACKAGE, LCI_SERVICE_CLASS);
		context.startService(intent);

		long startTime = System.currentTimeMillis();
		
		// Sleeps at least one POLL_INTERVAL_MS before checking, so a start takes 100 ms or more
		// and stops after about 5000 ms; an interrupt only cuts one sleep short.
		do {
			/* poll until the service is registered or the timeout expires */
			try {
				Thread.sleep(POLL_INTERVAL_MS);
			} catch (InterruptedException e) {
			}
		} while ((ServiceManager.getService(LCI_SERVICE_CLASS) == null)
				&& (System.currentTimeMillis() - startTime < SERVICE_WAIT_TIMEOUT_MS));

	}

	static class LciClient implements LciApi {

		ILciService service;

		public LciClient(ILciService service) {
			this.service = service;
		}

		/* (non-Javadoc)
		 * @see com.dorvofen.location.LciApi#requestLciCandidates(com.dorvofen.location.LciListener)
		 */
		@Override
		public void requestLciCandidates(LciListener listener) {
			LciResult retCode = LciResult.UNKNOWN;
			if(listener == null)
				throw new LocationArgumentException("null listener"); 

			CandidatesCallback candidatesCallback = new CandidatesCallback(listener);
			// The wrapper is stored before the remote call, so it stays in pendingListeners even
			// if the request fails; requesting again with the same listener replaces the earlier
			// wrapper.
			pendingListeners.put(listener, candidatesCallback);
			try {
				retCode = LciResult.fromValue(service.requestCandidates(candidatesCallback));
			} catch (RemoteException e) {
				throw new RuntimeException("Failed requestLciCandidates", e);
			}
			if(retCode != LciResult.SUCCESS)
				throw new RuntimeException("Failed requestLciCandidates");
		}

		/* (non-Javadoc)
		 * @see com.dorvofen.location.LciApi#sendUserLciSelection(android.content.Context, java.lang.String)
		 */
		@Override
		public void sendUserLciSelection(Context context, String candidateId) {
			LciResult retCode = LciResult.UNKNOWN;
			if(context == null)
				throw new LocationArgumentException("null context");
			
			try {
				retCode = LciResult.fromValue(service.sendSelection(candidateId));
			} catch (RemoteException e) {
				throw new RuntimeException("Failed sendUserLciSelection", e);
			}
			if (retCode != LciResult.SUCCESS) {
				throw new RuntimeException("Failed sendUserLciSelection. (" + retCode + ")");
			}
		}

		/* (non-Javadoc)
		 * @see com.dorvofen.location.LciApi#cancelLciCandidates(com.dorvofen.location.LciListener)
		 */
		@Override
		public void cancelLciCandidates(LciListener listener) {
			LciResult retCode = LciResult.UNKNOWN;
			CandidatesCallback candidatesCallback = null;

			if(listener == null)
				throw new LocationArgumentException("null listener");

			// Cancelling needs the exact wrapper that was registered, so a listener that was never
			// requested, or was already cancelled, is rejected.
			candidatesCallback = pendingListeners.get(listener);
			if(candidatesCallback == null)
				throw new RuntimeException("null listener wrapper");
			
			try {
				retCode = LciResult.fromValue(service.cancelCandidates(candidatesCallback));
			} catch (RemoteException e) {
				throw new RuntimeException("Failed requestLciCandidates", e);
			} finally {
				// The entry is removed even when the remote cancel throws, so a failed cancel
				// cannot be retried with the same listener.
				pendingListeners.remove(listener);
			}
			
			if (retCode != LciResult.SUCCESS) {
				throw new RuntimeException("Failed requestLciCandidates");
			}
		}

		void releaseService() {
			try {
				service.release();
			} catch (RemoteException e) {
				throw new RuntimeException("Failed", e);
			}
		}
	}

	static class CandidatesCallback extends ICandidatesCallback.Stub {

		LciListener listener;
		Handler handler;
		String pendingResult;
		
		/**
		 * Runs on the main looper; the lock keeps pendingResult from being swapped while the
		 * listener reads it.
		 */
		private Runnable deliveryTask = new Runnable() {
			@Override
			public void run() {
				synchronized (deliveryTask) {
					listener.onCandidates(pendingResult);
				}
			}
		};
		
		public CandidatesCallback(LciListener listener) {
			this.listener = listener;
			handler = new Handler(Looper.getMainLooper());
		}

		@Override
		public void onResult(String response) {
			if (listener == null) return;
			
			// Removing a delivery that has not run yet and posting again means bursts of results
			// collapse, and only the latest response reaches the listener.
			handler.removeCallbacks(deliveryTask);
			synchronized (deliveryTask) {
				pendingResult = response;
			}
			
			handler.post(deliveryTask);
		}

	}

}
