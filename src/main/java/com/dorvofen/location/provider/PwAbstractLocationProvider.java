/*
 * Base for the location providers. It holds the context weakly, optionally holds a connectivity
 * detector and an interceptor, and keeps an mUpdating flag. requestLocationUpdates sets the flag
 * and removeLocationUpdates clears it, so subclasses call super to keep the flag in step.
 * PwFusedLocationProvider reads the flag through isUpdating to decide whether a zone provider
 * needs starting or stopping.
 */
package com.dorvofen.location.provider;

import android.content.Context;

import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.provider.interceptor.PwLocationInterceptor;

import java.lang.ref.WeakReference;

public abstract class PwAbstractLocationProvider implements PwLocationProvider
{

    protected boolean mUpdating;
    /**
     * A weak reference, so getContext returns null once the context has been garbage collected. It
     * stays null when the no-argument constructor is used.
     */
    private WeakReference<Context> mContextWeakReference;
    private PwLocationInterceptor mPwLocationInterceptor;
    private PwLocationProviderConnectivityDetector
            pwLocationProviderConnectivityDetector;

    protected PwAbstractLocationProvider()
    {
    }

    /**
     * Leaves the detector and the interceptor null, so their getters return null for providers
     * built this way.
     */
    protected PwAbstractLocationProvider(final Context context)
    {
        if (context == null)
        {
            throw new IllegalArgumentException("context should not be null");
        }
        mContextWeakReference = new WeakReference<>(context);
    }

    protected PwAbstractLocationProvider(final Context context, final PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector, final PwLocationInterceptor pwLocationInterceptor)
    {
        if (context == null)
        {
            throw new IllegalArgumentException("context should not be null");
        }
        if (pwLocationProviderConnectivityDetector == null)
        {
            throw new IllegalArgumentException("pwLocationProviderConnectivityDetector should not be null");
        }
        if (pwLocationInterceptor == null)
        {
            throw new IllegalArgumentException("pwLocationInterceptor should not be null");
        }
        mContextWeakReference = new WeakReference<>(context);
        this.pwLocationProviderConnectivityDetector = pwLocationProviderConnectivityDetector;
        this.mPwLocationInterceptor = pwLocationInterceptor;
    }

    protected boolean isUpdating()
    {
        return mUpdating;
    }

    @Override
    public void requestLocationUpdates(final PwLocationListener pwLocationListener)
    {
        if (pwLocationListener == null)
        {
            throw new IllegalArgumentException("pwLocationListener can't be null");
        }
        // Only records the state and checks the listener; subclasses do the actual registration.
        mUpdating = true;
    }

    @Override
    public void removeLocationUpdates(final PwLocationListener pwLocationListener)
    {
        // Ignores which listener is passed and clears the flag unconditionally.
        mUpdating = false;
    }

    public PwLocationInterceptor getLocationInterceptor()
    {
        return mPwLocationInterceptor;
    }

    protected PwLocationProviderConnectivityDetector getPwLocationProviderConnectivityDetector()
    {
        return pwLocationProviderConnectivityDetector;
    }

    public Context getContext()
    {
        return mContextWeakReference.get();
    }

}
