/*
 * Stand-in for the maker's core library REST helper, which can't be had: builds a Retrofit 1.9
 * service on the given base URL, with Gson, once the device has a network.
 */
package com.dorvofen.core.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvofen.core.exceptions.NoInternetException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public final class ServerUtilities {
    private ServerUtilities() {
    }

    /** The body and method are the request's own; Retrofit takes them from the service's call. */
    public static <T> T getRestService(Context context, Object body, String baseUrl, String method, Class<T> service) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new NoInternetException("No network connection");
        }
        return new RestAdapter.Builder().setEndpoint(baseUrl).setConverter(new GsonConverter(GSON)).build().create(service);
    }

    /** Leaves out Android's own types (a bitmap, a rectangle), which no answer carries. */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return type.getName().startsWith("android.");
        }
    }).create();

    public static String encodeString(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
