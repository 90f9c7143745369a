package com.dorvofen.location.provider;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.dorvofen.core.PwLog;
import com.dorvofen.location.PwLocationListener;
import com.dorvofen.location.PwLocationUpdateResult;
import com.dorvofen.location.LocationPoint;
import com.dorvofen.location.LocationGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.Executor;

@SuppressWarnings({"deprecation"})
public class PwMockLocationProvider extends PwAbstractLocationProvider {

    private static final String TAG = PwMockLocationProvider.class.getSimpleName();
    private static final int MILLISECONDS_PER_SECOND = 1000;

    private String mJsonFile;
    private boolean mRepeat;
    private PwMockLocationClient mLocationClient;
    private PwLocationListener mPwLocationListener;
    private MockLocationTask mMockLocationTask;
    private boolean mMockLocationStarted;
    private final Context mContext;

    // One callback instance is used both to request and to remove updates, so removal matches the
    // earlier request.
    private LocationCallback mLocationCallback = new LocationCallback();

    private GooglePlayServicesClient.ConnectionCallbacks connectionListener = new GooglePlayServicesClient.ConnectionCallbacks() {
        @Override
        public void onDisconnected() {
            PwLog.d(TAG, "Disconnected!");
        }

        @Override
        public void onConnected(Bundle bundle) {
            PwLog.d(TAG, "Connected!");
            // Updates and playback start only once the client is connected; a request made earlier
            // is picked up here.
            if (mLocationClient.isConnected()) {
                startLocationUpdates();
            }
        }
    };

    private GooglePlayServicesClient.OnConnectionFailedListener failedListener = new GooglePlayServicesClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            if (connectionResult.hasResolution()) {
            }
        }
    };

    /**
     * Create a new instance of {@link com.dorvofen.location.provider.PwMockLocationProvider} that
     * will load in the json locations and broadcast mock locations.
     *
     * @param jsonFileName The filename of the file in your assets folder.
     * @param replay       Should the json file be replayed.
     */
    public PwMockLocationProvider(Context context, String jsonFileName, boolean replay, MockLocationsDisabledListener mockLocationsDisabledListener) {
        // Both checks run before any field is set, so a rejected call leaves no half-built
        // provider.
        if (context == null) {
            throw new IllegalArgumentException("Invalid context: " + context);
        }
        if (jsonFileName == null) {
            throw new IllegalArgumentException("Invalid jsonFileName: null");
        }
        mContext = context;
        mJsonFile = jsonFileName;
        mRepeat = replay;
        // The Play services client is created only when mock locations are allowed; otherwise
        // mLocationClient stays null until a request once they are, and the listener, if given, is
        // told instead.
        if (isMockLocationsEnabled()) {
            checkGooglePlayServiceAvailability(context);
        } else if (mockLocationsDisabledListener != null) {
            mockLocationsDisabledListener.onMockLocationsDisabled();
        }
    }

    @Override
    public String locationProviderName() {
        return PwLocationProvider.LOCATION_PROVIDER_MOCK;
    }

    // Shared across all instances, so playback tasks from several providers run one after another
    // rather than at once.
    private static final Executor MOCK_LOCATION_PROVIDER_EXECUTOR = new SerialExecutor();

    private void startLocationUpdates() {
        // Fastest interval 0 with no-power priority means this request only receives locations
        // others produce, here the pushed mock points.
        LocationRequest locationRequest = LocationRequest.create()
                .setFastestInterval(0)
                .setPriority(LocationRequest.PRIORITY_NO_POWER);
        mLocationClient.requestLocationUpdates(locationRequest, mLocationCallback);

        // A running playback is cancelled before a new one starts, so two tasks never push points
        // together.
        if (mMockLocationTask != null && mMockLocationTask.getStatus() == AsyncTask.Status.RUNNING) {
            mMockLocationTask.cancel(true);
        }
        mMockLocationTask = new MockLocationTask();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mMockLocationTask.executeOnExecutor(MOCK_LOCATION_PROVIDER_EXECUTOR, mJsonFile);
        } else {
            mMockLocationTask.execute(mJsonFile);
        }
    }

    /**
     * Checks the global preferences for "mock locations" allow.
     *
     * @return Returns true if mock locations are enabled.
     */
    private boolean isMockLocationsEnabled() {
        String mockLocation;
        mockLocation = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        // The setting is stored as a string; any value other than "0", or none, counts as enabled.
        return !"0".equals(mockLocation);
    }

    /**
     * Checks to see if the mock locations are enabled in settings.
     *
     * @return true if mock locations are enabled
     */
    @Override
    public boolean isAvailable() {
        return isMockLocationsEnabled();
    }

    @Override
    public String getSettingIntentAction() {
        return (isAvailable()) ? null : Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS;
    }

    @Override
    public boolean isUpdating() {
        // False while the client was never created, as when mock locations were disabled at
        // construction.
        return mLocationClient != null && mLocationClient.isConnected();
    }

    @Override
    public void requestLocationUpdates(PwLocationListener pwLocationListener) {
        if (pwLocationListener == null) {
            throw new IllegalArgumentException("pwLocationListener can't be null");
        }

        // A development settings error is reported to the listener instead of throwing when mock
        // locations are off.
        if (!isAvailable()) {
            pwLocationListener.onLocationUpdateFailed(new PwLocationUpdateResult(PwLocationUpdateResult.DEVELOPMENT_SETTINGS_ERROR));
            return;
        }

        super.requestLocationUpdates(pwLocationListener);
        mPwLocationListener = pwLocationListener;
        // Creates the client if mock locations were enabled only after construction.
        checkGooglePlayServiceAvailability(mContext);
        // If the client is still connecting, onConnected starts the updates later.
        if (mLocationClient != null && mLocationClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    public void removeLocationUpdates(PwLocationListener pwLocationListener) {
        super.removeLocationUpdates(pwLocationListener);
        if (mLocationClient != null && mLocationClient.isConnected()) {
            mLocationClient.removeLocationUpdates(mLocationCallback);
        }
        if (mMockLocationTask != null) {
            mMockLocationTask.cancel(true);
        }
    }

    /**
     * Initializes the location client if Google Play services are available.
     */
    private void checkGooglePlayServiceAvailability(Context context) {
        // Only SUCCESS creates the client; a user-recoverable error just leaves it uncreated
        // without logging.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // If Google Play services is available
        if (resultCode == ConnectionResult.SUCCESS) {
            // Fused Location Services are available
            init(context);
        } else if (!GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
            PwLog.d(TAG, "unrecoverable play services error");
        }
    }

    /**
     * Initialize the FusedLocationService
     *
     * @param context The context to use for the client.
     */
    private void init(Context context) {
        // Guards against creating and connecting a second client.
        if (mLocationClient == null) {
            mLocationClient = new PwMockLocationClient(context, connectionListener, failedListener);
            if (!mLocationClient.isConnected() && !mLocationClient.isConnecting()) {
                mLocationClient.connect();
            }
        }
    }

    public boolean isRepeating() {
        return mRepeat;
    }

    public void setRepeating(boolean repeat) {
        this.mRepeat = repeat;
    }

    public String getJsonFile() {
        return mJsonFile;
    }

    public void setJsonFile(String mJsonFile) {
        this.mJsonFile = mJsonFile;
    }

    public interface MockLocationsDisabledListener {

        /**
         * Called when mock locations are disabled.
         */
        void onMockLocationsDisabled();
    }

    class LocationCallback implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // The location is re-read from the client so that the mock extras restored by
            // PwMockLocationClient, such as the floor id, are included.
            Location currLocation = mLocationClient.getLastLocation();
            if (currLocation == null) {
                PwLog.v(TAG, "onLocationChanged: location == null");
            } else {
                if (mPwLocationListener != null) {
                    Location tagged = mLocationClient.getLastLocation();
                    tagged.getExtras().putString(PwLocationProvider.LOCATION_EXTRAS_KEY_PROVIDER, LOCATION_PROVIDER_MOCK);
                    mPwLocationListener.onLocationChanged(tagged);
                }
            }
        }
    }

    /**
     * A simple task to load mock locations from a file and push them into {@link com.google.android.gms.location.LocationClient}.
     */
    class MockLocationTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            return loadMockLocations(params);
        }

        /**
         * Reads the mock locations from the given asset file and plays them back.
         *
         * @param params The asset file name as the first element.
         */
        protected Void loadMockLocations(String... params) {
            // If reading or parsing fails, readLocationFile returns null and nothing is played.
            LocationGroup locationGroup = readLocationFile(mContext, params[0]);
            if (locationGroup != null) {
                playLocations(locationGroup);
            }
            return null;
        }

        private LocationGroup readLocationFile(Context context, String fileName) {
            String json = null;
            Gson gson;
            LocationGroup locationGroup = null;
            try {
                InputStream is = context.getAssets().open(fileName);
                // Reads the whole asset in one go, sized by available(); this relies on assets
                // reporting their full length.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
                gson = new Gson();
                locationGroup = gson.fromJson(json, LocationGroup.class);
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
            return locationGroup;
        }

        private void playLocations(LocationGroup locationGroup) {
            ArrayList<LocationPoint> locations = locationGroup.getLocations();
            Location mockLocation = new Location(TAG);
            long roll = 0;

            // use the default update interval if a location doesn't have its own.
            float updateInterval = locationGroup.getUpdateInterval();

            // Playback runs once per started flag; onCancelled clears it so a later task can play
            // again.
            if (!mMockLocationStarted) {
                mMockLocationStarted = true;

                // create and set up the mock location source for the client
                mLocationClient.setMockMode(true);
                // Elapsed realtime nanos is only set on API 17 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    roll = SystemClock.elapsedRealtimeNanos();
                    mockLocation.setElapsedRealtimeNanos(roll);
                }
                long time = System.currentTimeMillis();
                mockLocation.setTime(time);
                mLocationClient.setMockLocation(mockLocation);

                do {
                    for (LocationPoint oneLocation : locations) {
                        // use the update interval of the individual location point if it's specified.
                        float individualUpdateInterval = updateInterval;
                        if (oneLocation.getUpdateInterval() > 0) {
                            individualUpdateInterval = oneLocation.getUpdateInterval();
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            mockLocation.setElapsedRealtimeNanos(roll);
                            // Worked example: an interval of 1.5 seconds is cast to 1 before
                            // multiplying, so roll advances by 1,000,000,000 ns, while the sleep
                            // below lasts 1500 ms.
                            roll = roll + ((long) individualUpdateInterval * MILLISECONDS_PER_SECOND * 1000000L);
                        }

                        mockLocation.setTime(time);
                        mockLocation.setAccuracy(oneLocation.getHorizontalAccuracy());
                        mockLocation.setLatitude(Double.parseDouble(oneLocation.getLatitude()));
                        mockLocation.setLongitude(Double.parseDouble(oneLocation.getLongitude()));

                        // Points with floor id 0 or below keep the previous point's extras bundle,
                        // since the mock location object is reused.
                        if(oneLocation.getFloorID() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putLong(PwLocationProvider.LOCATION_EXTRAS_KEY_FLOOR_ID, oneLocation.getFloorID());
                            mockLocation.setExtras(bundle);
                        }

                        // push the location into the system
                        mLocationClient.setMockLocation(mockLocation);

                        try {
                            // Interruption, as from cancel(true), ends playback at once and skips
                            // removeLocationUpdates below.
                            Thread.sleep((long) (individualUpdateInterval * MILLISECONDS_PER_SECOND));
                            // Fix time moves forward by the interval, so each point is stamped one
                            // interval after the previous one.
                            time = time + (long) (individualUpdateInterval * MILLISECONDS_PER_SECOND);
                        } catch (InterruptedException ignored) {
                            return;
                        }
                    }
                } while (mRepeat);
            }

            // remove updates now that we're done.
            removeLocationUpdates(mPwLocationListener);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mMockLocationStarted = false;
        }
    }

    // Runs submitted commands one at a time on the AsyncTask thread pool, in submission order.
    static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        private SerialExecutor() {
        }

        public synchronized void execute(final Runnable command) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        command.run();
                    } finally {
                        // Scheduling in finally means a failing command still lets the next one
                        // run.
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only when idle; otherwise the finishing task schedules this one.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }
}
