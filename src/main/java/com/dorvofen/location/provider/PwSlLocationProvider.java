package com.dorvofen.location.provider;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.dorvofen.core.PwLog;
import com.dorvofen.location.Fence;
import com.dorvofen.location.ConfidenceLevel;
import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.FloorNr;
import com.dorvofen.location.MotionActivity;
import com.dorvofen.location.NavigationManager;
import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.PwLocationUpdateResult;
import com.dorvofen.location.manager.PwSlLocationManager;
import com.dorvofen.location.provider.interceptor.PwLocationInterceptor;
import com.galtanor.slutilities.service.SLBroadcastReceiver;

/**
 * <p>
 * Location provider that gets the current indoor location from the GALTANOR location service.
 * </p>
 */
public class PwSlLocationProvider extends PwAbstractLocationProvider {

	/**
	 * Log tag for this provider; errors reported by the receiver below are logged under it.
	 */
	private static final String TAG = PwSlLocationProvider.class.getSimpleName();

	/**
	 * Context given at construction, kept separately from the one held by the superclass.
	 */
	private Context mSLContext;
	private PwLocationListener mPwLocationListener;
	private PwSlLocationManager mPwSLLocationManager;
	NavigationManager locationManager;

	/**
	 * Tags the shared interceptor with the "SL" provider name so that updates passing through it
	 * can be attributed to this provider.
	 */
	public PwSlLocationProvider(Context context, PwLocationProviderConnectivityDetector locationProviderConnectivityDetector, PwLocationInterceptor locationInterceptor,
			PwSlLocationManager pwSLLocationManager) {
		super(context, locationProviderConnectivityDetector, locationInterceptor);
		mSLContext = context;
		getLocationInterceptor().setProvider(LOCATION_PROVIDER_SL);
		mPwSLLocationManager = pwSLLocationManager;
	}

	protected PwLocationListener getPwLocationListener() {
		return mPwLocationListener;
	}

	/**
	 * @see com.dorvofen.location.provider.PwAbstractLocationProvider#isAvailable()
	 */
	@Override
	public boolean isAvailable() {
		boolean isAvailable = false;
		// Bluetooth only counts on API 18 or higher; below that the provider is available only
		// while Wi-Fi is connected or connecting.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && getPwLocationProviderConnectivityDetector().isBluetoothEnabled()) {
			isAvailable = true;
		} else if (getPwLocationProviderConnectivityDetector().isWifiConnectedOrConnecting(getContext())) {
			isAvailable = true;
		}
		return isAvailable;
	}

	/**
	 * <p>
	 * Returns the Intent action that opens the settings screen for the feature that needs to be turned on, or null if the provider is available.
	 * </p>
	 */
	@Override
	public String getSettingIntentAction() {
		// When unavailable but Wi-Fi is up, the missing piece must be Bluetooth (disabled, or API
		// below 18), so its settings screen is returned; otherwise Wi-Fi settings are returned.
		if (!isAvailable()) {
			if (getPwLocationProviderConnectivityDetector().isWifiConnectedOrConnecting(getContext())) {
				return Settings.ACTION_BLUETOOTH_SETTINGS;
			}
			return Settings.ACTION_WIFI_SETTINGS;
		}

		return null;
	}

	@Override
	public void requestLocationUpdates(PwLocationListener pwLocationListener) {
		// A null listener is rejected up front, because failures and locations are both reported
		// through it.
		if (pwLocationListener == null) {
			throw new IllegalArgumentException("pwLocationListener can't be null");
		}
		// Same decision as getSettingIntentAction: a Bluetooth error goes with the Bluetooth case and
		// a network error with the Wi-Fi case, matching the codes the receiver sends for the same
		// conditions.
		if (!isAvailable()) {
			if (getPwLocationProviderConnectivityDetector().isWifiConnectedOrConnecting(getContext())) {
				pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.BLUETOOTH_ERROR));
			} else {
				pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.NETWORK_ERROR));
			}
			return;
		}

		// The listener is replaced even when updates are already running, so later locations and
		// errors go to the newest caller.
		mPwLocationListener = pwLocationListener;

		// Starting twice would register the receiver twice, so the manager is started only when
		// not already updating.
		if (!isUpdating()) {
			super.requestLocationUpdates(mPwLocationListener);
			mPwSLLocationManager.startWithReceiver(mSLBroadcastReceiver);
		}

	}

	@Override
	public void removeLocationUpdates(PwLocationListener pwLocationListener) {
		// The receiver is stopped whatever listener is passed, so any caller's removal ends all
		// updates for this provider.
		super.removeLocationUpdates(pwLocationListener);
		mPwSLLocationManager.stopWithReceiver(mSLBroadcastReceiver);
	}

	@Override
	public String locationProviderName() {
		return LOCATION_PROVIDER_SL;
	}

	/**
	 * Broadcast receiver for the Senion Lab location service. It turns the received locations into <code>Location</code> objects for the
	 * location interceptor and reports errors to the <code>PwLocationListener</code>.
	 */
	private SLBroadcastReceiver mSLBroadcastReceiver = new SLBroadcastReceiver() {

		@Override
		public void onLocationUpdate(Coordinate3D senionlocation, double userRadius, LocationStatus status) {
			// Any location broadcast marks the provider as updating, even one that is dropped
			// below for missing data.
			mUpdating = true;
			// Locations without a listener, without a point, or with a NaN coordinate are dropped
			// rather than passed on as invalid positions.
			if (mPwLocationListener != null && senionlocation != null && !Double.isNaN(senionlocation.getLatitude()) && !Double.isNaN(senionlocation.getLongitude())) {
				// The Location gets a null provider string; the provider is identified to the
				// interceptor through setProvider instead.
				Location location = new Location((String) null);
				location.setLatitude(senionlocation.getLatitude());
				location.setLongitude(senionlocation.getLongitude());
				// The user radius from the service becomes the accuracy, narrowed from double to
				// float.
				location.setAccuracy((float) userRadius);
				Bundle extra = new Bundle();
				FloorNr floor = senionlocation.getFloor();
				// Extras are attached only when a floor index exists; otherwise the Location
				// carries no extras at all.
				if (floor != null && floor.getFloorNr() != null) {
					// The index is stored as a String under the interceptor's map index key, so
					// readers must parse it back.
					extra.putString(PwLocationInterceptor.KEY_EXTRA_MAP_INDEX, String.valueOf(floor.getFloorNr()));
					location.setExtras(extra);
				}

				// The listener is set again before each update so the interceptor always forwards
				// to the current listener.
				getLocationInterceptor().setPwLocationListener(mPwLocationListener);
				getLocationInterceptor().onLocationChanged(location);
			}

		}

		@Override
		public void onHeadingUpdate(double angle, ConfidenceLevel quality) {

		}

		@Override
		public void onMotionTypeChanged(MotionActivity motiontype) {

		}

		@Override
		public void onFinishedLoading() {

		}

		@Override
		public void onError(String message) {
			// Each failure callback clears the updating flag, so the next requestLocationUpdates
			// starts the manager again.
			mUpdating = false;
			// Load errors are reported as internal errors.
			mPwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.INTERNAL_ERROR));
			PwLog.e(TAG, "error while loading manager: " + message);

		}

		@Override
		public void onWifiNotEnabled() {
			mUpdating = false;
			// The same code requestLocationUpdates uses for the Wi-Fi case.
			mPwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.NETWORK_ERROR));
			PwLog.e(TAG, "error Wifi not enabled ");
		}

		@Override
		public void onBluetoothNotEnabled() {
			mUpdating = false;
			// The same code requestLocationUpdates uses for the Bluetooth case.
			mPwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.BLUETOOTH_ERROR));
			PwLog.e(TAG, "error Ble not enabled ");
		}

		@Override
		public void onFenceEntered(Fence fence) {

		}

		@Override
		public void onFenceExited(Fence fence) {

		}

	};

	/**
	 * Exposed so callers can reach the same receiver instance that the manager registers.
	 */
	public SLBroadcastReceiver getSLBroadcastReceiver() {
		return mSLBroadcastReceiver;
	}

}
