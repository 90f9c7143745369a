/*
 * Fetches a device's position at a venue on a background thread and hands the result to the
 * provider's location interceptor. doInBackground reads the stored MAC address through
 * MseLocationUtil, sends it with the venue guid to the blue-dot service, and reports any failure
 * to the interceptor's listener. onPostExecute runs on the UI thread and turns a usable result
 * into an android Location, with floor and provider extras, for the interceptor's
 * onLocationChanged. Both stages read the listener from the interceptor again, and with no
 * listener nothing is fetched or delivered.
 */
package com.dorvofen.location;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvofen.core.PwLog;
import com.dorvofen.core.exceptions.EncryptionException;
import com.dorvofen.core.exceptions.NoInternetException;
import com.dorvofen.core.internal.ServerUtilities;
import com.dorvofen.location.bluedot.PwBlueDot;
import com.dorvofen.location.provider.PwLocationProvider;
import com.dorvofen.location.provider.PwMseLocationProvider;
import com.dorvofen.location.provider.interceptor.PwLocationInterceptor;

import retrofit.RetrofitError;

public class BlueDotFetchTask extends AsyncTask<Void, Void, PwBlueDot> {

    private PwMseLocationProvider pwMseLocationProvider;
    private String venueGuid;

    private static final String TAG = BlueDotFetchTask.class.getSimpleName();

    public BlueDotFetchTask(PwMseLocationProvider pwMseLocationProvider, Context context, String
            venueGuid) {
        this.pwMseLocationProvider = pwMseLocationProvider;
        this.venueGuid = venueGuid;
    }

	/**
	 * Builds the JSON body by plain string concatenation, so the MAC address and venue guid are
	 * inserted exactly as given.
	 */
	protected PwBlueDot getBlueDotDataFromNetwork(Context context, String macAddress,
			String venueGuid) {
		// @formatter:off
		final String jsonBody = "{" + 
				"\"macAddress\":\"" + macAddress + "\"," + 
				"\"venueGuid\":\"" + venueGuid + "\"" + 
				"}";
		// @formatter:on
		
		PwLog.p(TAG, "Requesting a blue dot location. Body is " + jsonBody);

		BlueDotService blueDotService = ServerUtilities.getRestService(context, jsonBody,
				ConfigProperties.baseLocationUrl, "GET", BlueDotService.class);

        assert blueDotService != null;
		// The encoded body, prefixed with "?", is passed to getBlueDotData as the request's query
		// part for this GET call.
		return blueDotService.getBlueDotData("?" + ServerUtilities.encodeString(jsonBody));
	}

	@Override
	protected PwBlueDot doInBackground(Void... params) {
		PwBlueDot blueDotData = null;

        final MseLocationUtil locationUtil = new MseLocationUtil();
        final String macAddress = locationUtil.getMacAddress(pwMseLocationProvider.getContext());
        // With no listener there is nobody to tell about failures or results, so the request is
        // skipped and null is returned.
        PwLocationListener pwLocationListener = pwMseLocationProvider.getLocationInterceptor()
                .getPwLocationListener();

        if (pwLocationListener != null) {
            // A null or empty stored MAC address is reported as INTERNAL_ERROR, and no request is
            // made.
            if (!TextUtils.isEmpty(macAddress)) {
                try {
                    blueDotData = getBlueDotDataFromNetwork(pwMseLocationProvider.getContext(),
                            macAddress, venueGuid);

                } catch (NoInternetException e) {
                    // Lost connectivity and Retrofit failures both map to NETWORK_ERROR, while
                    // EncryptionException maps to INTERNAL_ERROR; each case leaves the result
                    // null, so onPostExecute delivers nothing.
                    pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.NETWORK_ERROR));
                    PwLog.e(TAG, "Cannot fetch BlueDotService coordinates. NoInternetException Error msg: " + e);

                } catch (EncryptionException e) {
                    pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.INTERNAL_ERROR));
                    PwLog.e(TAG, "Cannot fetch BlueDotService coordinates. EncryptionException Error msg: " + e);

                } catch (RetrofitError e) {
                    pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.NETWORK_ERROR));
                    PwLog.e(TAG, "Cannot fetch BlueDotService coordinates. RetrofitError Error msg: " + e.getMessage());
                }
            } else {
                pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.INTERNAL_ERROR));
            }
        }

		// Null here means there was no listener, no MAC address, a failure already reported, or a
		// service call that returned null.
		return blueDotData;
	}

    @Override
    protected void onPostExecute(PwBlueDot pwBlueDot) {
		// A null result, or one without a location, is dropped without any listener call.
		if (pwBlueDot != null && pwBlueDot.getLocation() != null) {
			PwLog.p(TAG, "Result:" + pwBlueDot.toString());

			PwLocationListener pwLocationListener = pwMseLocationProvider.getLocationInterceptor()
					.getPwLocationListener();

			if (pwLocationListener != null) {
            // The Location gets a null provider name, and the provider is recorded in the extras
            // under LOCATION_EXTRAS_KEY_PROVIDER as the MSE provider.
            Location location = new Location((String) null);
                location.setLatitude(pwBlueDot.getLocation().latitude);
                location.setLongitude(pwBlueDot.getLocation().longitude);
                location.setAccuracy(PwBlueDot.ACCURACY);

                Bundle bundle = new Bundle();
                // The floor id is stored as a string under the interceptor's map-index key.
                bundle.putString(PwLocationInterceptor.KEY_EXTRA_MAP_INDEX, String.valueOf(pwBlueDot.getFloorId()));
                bundle.putString(PwLocationProvider.LOCATION_EXTRAS_KEY_PROVIDER, PwLocationProvider.LOCATION_PROVIDER_MSE);
                location.setExtras(bundle);

                if (location != null) {
                    pwMseLocationProvider.getLocationInterceptor().setPwLocationListener
                            (pwLocationListener);
                    // This runs on the UI thread, because onPostExecute does, so the interceptor
                    // receives the location on that thread.
                    pwMseLocationProvider.getLocationInterceptor().onLocationChanged(location);
                }
            }
        }
    }
}
