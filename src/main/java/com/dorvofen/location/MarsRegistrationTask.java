/*
 * Registers the current device with the MARS service and reports the outcome through a local
 * broadcast. run builds a MarsPayload from the core session's device data, the application id and
 * the bundle's venue guid, then POSTs it. On a success that carries a hashed MAC address, the hash
 * is stored through MseLocationUtil and flagged in the broadcast. On a 404 or a network error, an
 * error message is added instead. The ACTION_MARS_DATA_RECEIVED broadcast is sent once the send
 * attempt finishes, whatever its outcome.
 */
package com.dorvofen.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dorvofen.core.PwCoreModule;
import com.dorvofen.core.PwCoreSession;
import com.dorvofen.core.PwLog;
import com.dorvofen.core.SessionData;
import com.dorvofen.core.internal.ServerUtilities;
import com.dorvofen.core.internal.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MarsRegistrationTask implements Runnable {

	public static final String ARG_MARS_MAC_ADDRESS_STATUS = "com.dorvofen.location.EXTRA_MARS_MAC_ADDRESS_STATUS";
	public static final String ARG_MARS_ERROR = "com.dorvofen.location.EXTRA_MARS_ERROR";
	public static final String ARG_MARS_RESPONSE_DATA = "";
	public static final String ACTION_MARS_DATA_RECEIVED = "com.dorvofen.location.ACTION_MARS_DATA_RECEIVED";
	public static final String ARG_VENUE_GUID = "ARG_VENUE_GUID";
	
	private static final String TAG = MarsRegistrationTask.class.getSimpleName();
	
	private final Context mContext;
	private final String mVenueGuid;
	
	/**
	 * The bundle must be non-empty; if ARG_VENUE_GUID is absent, the venue guid is null.
	 */
	public MarsRegistrationTask(Context context, Bundle bundle) {
		assert bundle != null;
		assert bundle.size() > 0;
		
		// Keeps only the application context, so the task does not hold on to a shorter-lived
		// context while it runs.
		mContext = context.getApplicationContext();
		mVenueGuid = bundle.getString(ARG_VENUE_GUID);
	}

	@Override
	public void run() {
		MarsPayload marsPayload = prepareMarsPayload();
		sendDataToMars(marsPayload);
	}

	private void sendDataToMars(MarsPayload marsPayload) {

		Intent intent = new Intent(ACTION_MARS_DATA_RECEIVED);

		try {
			MarsService marsService = ServerUtilities.getRestService(mContext, marsPayload, ConfigProperties.baseMarsUrl, "POST", MarsService.class);
			
			final MarsResponse marsResponse = marsService.registerDeviceInfo(marsPayload);
			// Logs null rather than failing when the response carries no data.
			PwLog.p(TAG, "MARS Success: " + (marsResponse.getData() != null ? marsResponse.getData().getHashedMACAddress() : null));

			processMarsSuccessResponse(intent, marsResponse);

		} catch (RetrofitError re) {
			// getResponse is null when no HTTP response arrived, so the status is read only when a
			// response exists.
			Response r = re.getResponse();
			MarsResponse errorResponse = new MarsResponse();

			// Only a 404 or a network error sets an error; other statuses leave errorResponse
			// without one, so the broadcast carries no error extra.
			if (r != null && r.getStatus() == 404) {
				PwLog.d(TAG, "Error from MARS: " + r.getStatus() + " - " + r.getReason());
				errorResponse.setError(errorResponse.new MarsError(r.getStatus(), r.getReason()));

			} else if (re.isNetworkError()) {
				PwLog.e(TAG, "Network Error, server is unavailable: " + re.getMessage());
				// Network errors use 0 as the status code, since there is no HTTP status.
				errorResponse.setError(errorResponse.new MarsError(0, re.getMessage()));
			}

			processMarsErrorResponse(intent, errorResponse);

		} catch (Exception e) {
			// Any other failure is only logged, and the broadcast still goes out with neither the
			// status extra nor the error extra.
			PwLog.v(TAG, "Failed posting to MARS. " + e.toString());
		}

		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	private MarsPayload prepareMarsPayload() {
		PwCoreModule coreModule = PwCoreModule.getInstance();
		PwCoreSession coreSession = coreModule.getCoreSession();
		SessionData sessionData = coreSession.getSessionData();

		String macAddress = sessionData.getDeviceMacAddress();
		// The MAC address is lowercased before sending, and a null MAC address is passed on as
		// null.
		if (macAddress != null) {
			macAddress = macAddress.toLowerCase();
		}

		DeviceInfo deviceInfo = new DeviceInfo(sessionData.getDeviceBSSId(),
				sessionData.getDeviceId(), sessionData.getDeviceIp(true), macAddress,
				sessionData.getAndroidOS());

		AppInfo appInfo = new AppInfo(PwCoreSession.getInstance().getApplicationId(), mVenueGuid);

		return new MarsPayload(appInfo, deviceInfo, Utils.getCurrentTimeFormatted());
	}
	
	private void processMacAddress(String hashMacAddress) {
		final MseLocationUtil locationUtil = new MseLocationUtil();
		locationUtil.storeMacAddress(mContext, hashMacAddress);
	}

	private void processMarsSuccessResponse(Intent intent, MarsResponse marsResponse) {
		// A success without data, or with an empty hash, leaves the status extra unset and stores
		// nothing.
		if (marsResponse.getData() != null
				&& !TextUtils.isEmpty(marsResponse.getData().getHashedMACAddress())) {
			intent.putExtra(ARG_MARS_MAC_ADDRESS_STATUS, true);
			intent.putExtra(ARG_MARS_RESPONSE_DATA, marsResponse.getData());
			processMacAddress(marsResponse.getData().getHashedMACAddress());
		}
	}

	private void processMarsErrorResponse(Intent intent, MarsResponse errorResponse) {
		if (errorResponse.getError() != null) {
			PwLog.d(TAG, "Error response from MARS: " + errorResponse.getError().getMessage());
			intent.putExtra(ARG_MARS_ERROR, errorResponse.getError().getMessage());
		}
	}
}
