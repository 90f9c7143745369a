/*
 * Stand-in for Play services' location request, which can't be had: it only carries its settings.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_NO_POWER = 105;

    private long fastestInterval;
    private int priority;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        // No value is checked here, unlike Play services, which rejects unknown priorities.
        this.priority = priority;
        return this;
    }
}
