/*
 * Stand-in for the maker's core library module base, which can't be had: a module that the core
 * tells when it is initialised and hands its broadcasts.
 */
package com.dorvofen.core;

import android.content.Context;
import android.content.Intent;

public abstract class CoreModule {
    protected CoreModule(String name, String version, String apiVersion, String environment) {
    }

    protected void onCoreInitialized(Context context, boolean firstRun, boolean updated) {
    }

    public abstract void onReceive(Context context, Intent intent);
}
