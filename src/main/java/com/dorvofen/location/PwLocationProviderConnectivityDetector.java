/*
 * Each check asks one Android system service and answers false when that service, network or
 * adapter is absent, so hardware the device lacks reads as switched off instead of throwing.
 */
package com.dorvofen.location;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Tells the providers whether Wi-Fi, GPS and Bluetooth are usable, from Android's services.
 */
public class PwLocationProviderConnectivityDetector {

    /**
     * Only tells whether the radio is enabled; isWifiConnectedOrConnecting tells whether it has
     * joined a network.
     */
    public boolean isWifiOn(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public boolean isWifiConnectedOrConnecting(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo(TYPE_WIFI) gives null on a device that has no Wi-Fi, which the next line
        // turns into false.
        NetworkInfo wifi = connectivityManager == null ? null : connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnectedOrConnecting();
    }

    public boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reflects only the user's setting for the GPS provider, not whether a fix can be had.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isBluetoothEnabled() {
        // getDefaultAdapter gives null when the device has no Bluetooth.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
