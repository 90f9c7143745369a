/*
 * Stand-in for the maker's core library session, which can't be had: the app initialises it with
 * its context and application id, as it would the core library.
 */
package com.dorvofen.core;

import android.content.Context;

public final class PwCoreSession {
    private static final PwCoreSession INSTANCE = new PwCoreSession();

    private Context context;
    private String applicationId;

    private PwCoreSession() {
    }

    public static PwCoreSession getInstance() {
        return INSTANCE;
    }

    /** Keeps the app's context and id and tells every module: first run once per process, never updated. */
    public synchronized void initialize(Context context, String applicationId) {
        boolean firstRun = this.context == null;
        this.context = context.getApplicationContext();
        this.applicationId = applicationId;
        for (CoreModule module : CoreModule.MODULES) {
            module.onCoreInitialized(this.context, firstRun, false);
        }
    }

    public synchronized String getApplicationId() {
        return applicationId;
    }

    public synchronized SessionData getSessionData() {
        if (context == null) {
            throw new IllegalStateException("The core session has not been initialized");
        }
        return new SessionData(context);
    }
}
