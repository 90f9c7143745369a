package unnamed;

/**
 * The server's answer to a usage-info request: the session id, what to upload and how often, and
 * the echoed request time.
 */
public final class UsageInfoResponse implements Entity {
    /**
     * Every setting below is boxed, so it can be null when the response leaves it out; unboxing a
     * null throws NullPointerException.
     */
    final String deviceSessionId;
    final Boolean logLocation;
    final Boolean logWifi;
    final Integer locUpdateInterval;
    final Integer wifiUpdateInterval;
    final Long checksum;

    public UsageInfoResponse(String deviceSessionId, Boolean logLocation, Boolean logWifi, Integer locUpdateInterval,
            Integer wifiUpdateInterval, Long checksum) {
        this.deviceSessionId = deviceSessionId;
        this.logLocation = logLocation;
        this.logWifi = logWifi;
        this.locUpdateInterval = locUpdateInterval;
        this.wifiUpdateInterval = wifiUpdateInterval;
        this.checksum = checksum;
    }
}
