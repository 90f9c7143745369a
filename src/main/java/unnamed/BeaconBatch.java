/*
 * Plain holder for one device session's beacon records and the device time the batch was sent;
 * BeaconBatchMessage fills and serializes it.
 */
package unnamed;

import java.util.List;

public final class BeaconBatch implements Entity
{
    String deviceSessionId;
    Long sentDeviceTime;
    List<LocationRecord> beaconList;

    public BeaconBatch(final String deviceSessionId, final Long sentDeviceTime, final List<LocationRecord> beaconList) {
        super();
        this.deviceSessionId = deviceSessionId;
        this.sentDeviceTime = sentDeviceTime;
        this.beaconList = beaconList;
    }
}
