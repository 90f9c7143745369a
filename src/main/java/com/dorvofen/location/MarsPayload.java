/*
 * Bundles an AppInfo, a DeviceInfo and a timestamp, with the schema version fixed at 1.0, into the
 * body that MarsRegistrationTask posts to the registration service. The constructor asserts that
 * all three inputs are non-null, yet equals and hashCode still accept null in any field. The
 * nested parts are compared and hashed by AppInfo and DeviceInfo themselves.
 */
package com.dorvofen.location;

public class MarsPayload {

    /**
     * These key constants appear only as labels in toString.
     */
    private static final String APP = "app";
    private static final String DEVICE = "device";
    private static final String SCHEMA_VERSION = "schemaVersion";
    private static final String SCHEMA_VERSION_VALUE = "1.0";
    private static final String TIMESTAMP = "timestamp";

    private AppInfo app;
    private DeviceInfo device;
    /**
     * Always set to SCHEMA_VERSION_VALUE, and no setter exists, so every payload carries 1.0.
     */
    private String schemaVersion;
    private String timestamp;

    public MarsPayload(AppInfo appInfo, DeviceInfo deviceInfo, String timestamp) {
        assert appInfo != null;
        assert deviceInfo != null;
        // Assertions run only when enabled, which is why equals and hashCode below still handle
        // null fields.
        assert timestamp != null;

        this.app = appInfo;
        this.device = deviceInfo;
        this.timestamp = timestamp;
        this.schemaVersion = SCHEMA_VERSION_VALUE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MarsPayload that = (MarsPayload) o;

        if (app != null ? !app.equals(that.app) : that.app != null) {
            return false;
        }
        if (device != null ? !device.equals(that.device) : that.device != null) {
            return false;
        }
        if (schemaVersion != null ? !schemaVersion.equals(that.schemaVersion) :
                that.schemaVersion != null) {
            return false;
        }
        return !(timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null);

    }

    @Override
    public int hashCode() {
        // Delegates to AppInfo and DeviceInfo, so any change to their equality also changes
        // payload equality.
        int result = app != null ? app.hashCode() : 0;
        result = 31 * result + (device != null ? device.hashCode() : 0);
        result = 31 * result + (schemaVersion != null ? schemaVersion.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MarsPayload{" +
                APP + "='" + app + '\'' +
                ", " + DEVICE + "=" + device + '\'' +
                ", " + SCHEMA_VERSION + "='" + schemaVersion + '\'' +
                ", " + TIMESTAMP + "=" + timestamp +
                '}';
    }
}
