/*
 * Stand-in for Play services' old LocationClient, which can't be had: an in-process client in
 * mock mode. The connection and each mock location arrive on the main looper.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
    private final List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
    private volatile boolean connecting;
    private volatile boolean connected;
    private volatile boolean mockMode;
    private volatile Location lastLocation;

    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
            GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
        // The failure listener is dropped, so a connection here never fails.
        this.connectionCallbacks = connectionCallbacks;
    }

    /** Connects on the main looper, as the service would answer, and then says so. */
    public void connect() {
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                connected = true;
                connectionCallbacks.onConnected(null);
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        // The request is ignored here, and only mock locations reach listeners.
        listeners.add(listener);
    }

    public void removeLocationUpdates(LocationListener listener) {
        listeners.remove(listener);
    }

    public void setMockMode(boolean mockMode) {
        this.mockMode = mockMode;
    }

    /** In mock mode, makes a copy of the location the last one and hands it to the listeners. */
    public void setMockLocation(Location location) {
        if (!mockMode) {
            return;
        }
        final Location copy = new Location(location);
        lastLocation = copy;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (LocationListener listener : listeners) {
                    listener.onLocationChanged(new Location(copy));
                }
            }
        });
    }

    /** A copy of the last location, always with an extras bundle; null before the first. */
    public Location getLastLocation() {
        Location last = lastLocation;
        if (last == null) {
            return null;
        }
        Location copy = new Location(last);
        if (copy.getExtras() == null) {
            copy.setExtras(new Bundle());
        }
        return copy;
    }
}
