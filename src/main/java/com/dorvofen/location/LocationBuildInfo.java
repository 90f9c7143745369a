package com.dorvofen.location;

/**
 * The location module's build, as config.properties gives it.
 */
final class LocationBuildInfo {
    static final String VERSION = ConfigProperties.sdkVersion;
    static final String API_VERSION = ConfigProperties.coreReq;
    static final String ENVIRONMENT = ConfigProperties.environment;

    /**
     * Holds only constants, so it is never instantiated.
     */
    private LocationBuildInfo() {
    }
}
