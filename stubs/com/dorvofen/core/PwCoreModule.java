/*
 * Stand-in for the maker's core library module registry, which can't be had: it hands out the
 * core session.
 */
package com.dorvofen.core;

public final class PwCoreModule {
    private static final PwCoreModule INSTANCE = new PwCoreModule();

    private PwCoreModule() {
    }

    public static PwCoreModule getInstance() {
        return INSTANCE;
    }

    public PwCoreSession getCoreSession() {
        return PwCoreSession.getInstance();
    }
}
