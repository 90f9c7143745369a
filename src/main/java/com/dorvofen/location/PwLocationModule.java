package com.dorvofen.location;

/**
 * This module implementation provides access to the location SDK.
 */
public final class PwLocationModule extends LocationModule {
    /**
     * Lazily created and never cleared. There is no synchronization, so concurrent first calls can
     * create more than one instance.
     */
    private static PwLocationModule mInstance;

    private PwLocationModule() {
    }

    /**
     * Gets the shared instance of this module.
     * 
     * @return The instance of this class.
     */
    public static PwLocationModule getInstance() {
        if (mInstance == null) {
            mInstance = new PwLocationModule();
        }
        return mInstance;
    }
}
