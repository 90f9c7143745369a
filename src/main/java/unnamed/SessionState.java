package unnamed;

/**
 * One upload session: who uploads, for which map, and when the session started and was last sent.
 */
public final class SessionState implements Entity {
    final DeviceInfo deviceInfo;
    final UsedMapInfo usedMapInfo;
    final String customerId;
    final Long startDeviceTime;
    /** The time of the latest usage-info request; the server echoes it as the checksum. */
    Long sentDeviceTime;

    /**
     * A session that starts now and has not been sent yet.
     */
    public SessionState(DeviceInfo deviceInfo, UsedMapInfo usedMapInfo, String customerId) {
        // The start time is this device's clock in milliseconds. The sent time stays null until a
        // request goes out.
        this(deviceInfo, usedMapInfo, customerId, System.currentTimeMillis(), null);
    }

    public SessionState(DeviceInfo deviceInfo, UsedMapInfo usedMapInfo, String customerId, Long startDeviceTime,
            Long sentDeviceTime) {
        this.deviceInfo = deviceInfo;
        this.usedMapInfo = usedMapInfo;
        this.customerId = customerId;
        this.startDeviceTime = startDeviceTime;
        // The sent time is the only field that is not final, because it changes with each request.
        this.sentDeviceTime = sentDeviceTime;
    }
}
