/*
 * Stand-in for the maker's core library device data, which can't be had: read from Android's
 * Wi-Fi service, settings and network interfaces.
 */
package com.dorvofen.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class SessionData {
    private final Context context;

    SessionData(Context context) {
        this.context = context;
    }

    private WifiInfo wifi() {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    }

    public String getDeviceMacAddress() {
        return wifi().getMacAddress();
    }

    public String getDeviceBSSId() {
        return wifi().getBSSID();
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The first address of this device that is not loopback, IPv4 or IPv6 as asked. */
    public String getDeviceIp(boolean ipv4) {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == ipv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            return "";
        }
        return "";
    }

    public String getAndroidOS() {
        return Build.VERSION.RELEASE;
    }
}
