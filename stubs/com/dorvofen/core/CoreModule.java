/*
 * Stand-in for the maker's core library module base, which can't be had: a module that the core
 * tells when it is initialised and hands its broadcasts.
 */
package com.dorvofen.core;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CoreModule {
    /** Every module made; the core session tells each when it is initialised. */
    static final List<CoreModule> MODULES = new CopyOnWriteArrayList<CoreModule>();

    protected CoreModule(String name, String version, String apiVersion, String environment) {
        MODULES.add(this);
    }

    protected void onCoreInitialized(Context context, boolean firstRun, boolean updated) {
    }

    public abstract void onReceive(Context context, Intent intent);
}
