package com.dorvofen.location.provider.interceptor;

import android.location.LocationListener;

import com.dorvofen.location.PwLocationListener;

/**
 * <p>
 * Interceptor that sits between a provider's location updates and the client's <code>PwLocationListener</code>. Provider level classes
 * inherit from it to handle the location updates before they are passed on to the client.
 * </p>
 */
public abstract class PwLocationInterceptor implements LocationListener {

	/**
	 * Extras key under which providers put the floor index, as a String.
	 */
	public static final String KEY_EXTRA_MAP_INDEX = "mapIndex";

	/**
	 * Name set by the owning provider, such as "SL".
	 */
	protected String mProvider;
	/**
	 * Listener that intercepted updates are forwarded to; providers may set it again on every
	 * update.
	 */
	protected PwLocationListener mPwLocationListener;

	public void setProvider(String provider) {
		mProvider = provider;
	}

	public void setPwLocationListener(PwLocationListener pwLocationListener) {
		mPwLocationListener = pwLocationListener;

	}

	public PwLocationListener getPwLocationListener() {
		return mPwLocationListener;
	}

}
