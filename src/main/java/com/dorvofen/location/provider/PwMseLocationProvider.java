/*
 * Polls for positions on a repeating timer instead of receiving pushed updates. A request stores
 * the listener in the interceptor, registers with the superclass, and runs the runnable once.
 * While isUpdating() holds, each run starts a BlueDotFetchTask unless the previous one is still
 * running, then posts itself again after LOCATION_UPDATES_INTERVAL. Removal deregisters with the
 * superclass and removes the posted runnable, so the loop ends. Availability follows the wifi
 * state reported by the connectivity detector.
 */
package com.dorvofen.location.provider;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;

import com.dorvofen.core.PwLog;
import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationProviderConnectivityDetector;
import com.dorvofen.location.PwLocationUpdateResult;
import com.dorvofen.location.BlueDotFetchTask;
import com.dorvofen.location.DefaultLocationInterceptor;
import com.dorvofen.location.MseLocationUtil;
import com.dorvofen.location.provider.interceptor.PwLocationInterceptor;

public class PwMseLocationProvider extends PwAbstractLocationProvider {
    private static final String TAG = PwMseLocationProvider.class.getSimpleName();

    /**
     * Delay in milliseconds between runs of the runnable. A run starts at most one fetch, so
     * fetches begin no more often than every 3000 ms.
     */
    private static final int LOCATION_UPDATES_INTERVAL = 3000;

    private Handler mHandler;

    private Runnable mRunnable;

    private BlueDotFetchTask mAsyncTask;
    private String mVenueGuid;
    private MseLocationUtil locationUtil;

    /**
     * Use {@link #PwMseLocationProvider(Context context, PwLocationProviderConnectivityDetector
     * pwLocationProviderConnectivityDetector, PwLocationInterceptor pwLocationInterceptor, String venueGuid)}
     * instead
     */
    @Deprecated
    public PwMseLocationProvider(Context context, PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector, String venueGuid) {
        super(context, pwLocationProviderConnectivityDetector, new DefaultLocationInterceptor());
        getLocationInterceptor().setProvider(LOCATION_PROVIDER_MSE);
        initialize(context, venueGuid);
    }

    public PwMseLocationProvider(Context context, PwLocationProviderConnectivityDetector pwLocationProviderConnectivityDetector, PwLocationInterceptor pwLocationInterceptor, String venueGuid) {
        super(context, pwLocationProviderConnectivityDetector, pwLocationInterceptor);
        getLocationInterceptor().setProvider(LOCATION_PROVIDER_MSE);
        initialize(context, venueGuid);
    }

    private void initialize(Context context, String venueGuid) {
        mVenueGuid = venueGuid;

        locationUtil = new MseLocationUtil();
        // The util is initialized until MARS has given a hashed MAC, so a provider made without
        // one registers again.
        if (!locationUtil.isInitialized(context)) {
            locationUtil.initialize(context, mVenueGuid);
        }

        // This first task is created but not executed. Its status is PENDING, so the first run of
        // the runnable replaces it with a new task and executes that one.
        mAsyncTask = new BlueDotFetchTask(this, getContext(), mVenueGuid);

        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                PwLog.p(TAG, "Run async task");
                if (isUpdating()) {
                    // An AsyncTask can be executed only once, so a PENDING or FINISHED task is
                    // replaced by a new one. A RUNNING task is left alone, and this tick starts no
                    // fetch.
                    if (mAsyncTask.getStatus() == AsyncTask.Status.PENDING || mAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
                        PwLog.p(TAG, "Run async task. Execute async task.");
                        mAsyncTask = new BlueDotFetchTask(PwMseLocationProvider.this, getContext(), mVenueGuid);
                        mAsyncTask.execute();
                    }
                    // The repost sits inside the isUpdating() branch. Once updating stops, the
                    // next run neither fetches nor reposts, and the loop ends.
                    getHandler().postDelayed(getRunnable(), LOCATION_UPDATES_INTERVAL);
                }
            }
        };
    }

    /**
     * The loop reposts whatever getHandler() and getRunnable() return, so a replaced handler or
     * runnable is used from the next post on.
     */
    protected void setRunnable(Runnable runnable) {
        this.mRunnable = runnable;
    }

    protected void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    protected void setAsyncTask(BlueDotFetchTask asyncTask) {
        this.mAsyncTask = asyncTask;
    }

    protected Handler getHandler() {
        return mHandler;
    }

    protected Runnable getRunnable() {
        return mRunnable;
    }

    protected BlueDotFetchTask getAsyncTask() {
        return mAsyncTask;
    }

    @Override
    public boolean isAvailable() {
        // When wifi is off, getSettingIntentAction returns the wifi settings action and requests
        // fail with NETWORK_ERROR.
        return getPwLocationProviderConnectivityDetector().isWifiOn(getContext());
    }

    @Override
    public String getSettingIntentAction() {
        return (isAvailable()) ? null : Settings.ACTION_WIFI_SETTINGS;
    }

    @Override
    public void requestLocationUpdates(PwLocationListener pwLocationListener) {
        if (pwLocationListener == null) {
            throw new IllegalArgumentException("pwLocationListener can't be null");
        }

        if (!isAvailable()) {
            // A network error is reported to the listener instead of throwing when wifi is off.
            pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.NETWORK_ERROR));
            return;
        }

        // The listener is set on every call, even while already updating. A second request
        // therefore replaces the target but does not start a second loop.
        getLocationInterceptor().setPwLocationListener(pwLocationListener);

        if (!isUpdating()) {
            super.requestLocationUpdates(pwLocationListener);
            // The first run fetches only when isUpdating() holds, so it is called after the
            // superclass request.
            getRunnable().run();
        }
    }

    @Override
    public void removeLocationUpdates(PwLocationListener pwLocationListener) {
        if (isUpdating()) {
            super.removeLocationUpdates(pwLocationListener);
            // Removing the pending post stops future runs. A task that is already executing is not
            // cancelled here.
            getHandler().removeCallbacks(getRunnable());
        }
    }

    @Override
    public String locationProviderName() {
        return LOCATION_PROVIDER_MSE;
    }
}
