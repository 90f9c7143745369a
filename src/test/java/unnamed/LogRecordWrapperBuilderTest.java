/*
 * Tests LogRecordWrapperBuilder reading and writing JSON log lines, where each line wraps a write
 * time, a type code and a data object. readAndRoundTrip reads a line, checks its write time and
 * type, writes it back, and requires the re-read record to be equal. Further tests cover skipping
 * unknown fields, naming a missing field, keeping a placeholder for an unknown code, and building
 * an iBeacon measurement from raw scan bytes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvofen.location.FloorNr;
import com.dorvofen.location.LocationStatus;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.MotionActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class LogRecordWrapperBuilderTest {
    /**
     * Shared by each data object and by nested measurements: receive time 11 ms and 22 ns.
     */
    private static final String TIME = "\"logRecordTime\":{\"receiveTimeMs1970\":11,\"receiveTimeNs\":22}";

    /**
     * The builder's read result is cast, so a non-wrapper result fails here with
     * ClassCastException.
     */
    private static LogRecordWrapper read(String json) throws Exception {
        return (LogRecordWrapper) new LogRecordWrapperBuilder()
                .read(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static String line(String code, String data) {
        // The write time is always 1000, which readAndRoundTrip asserts.
        return "{\"writeTimeMs1970\":1000,\"type\":\"" + code + "\",\"data\":{" + data + "}}";
    }

    /** Reads the line, checks its type, writes it back and checks it reads into an equal record. */
    private static LogRecordData readAndRoundTrip(String code, String data, LogRecordType type)
            throws Exception {
        LogRecordWrapper record = read(line(code, data));
        assertEquals(1000, record.writeTimeMs1970);
        assertSame(type, record.data.getLogRecordType());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new LogRecordWrapperBuilder().write(out, record);
        // The written bytes are decoded as UTF-8 and read again; equality depends on the wrapper's
        // equals over its data.
        assertEquals(record, read(out.toString("UTF-8")));
        return record.data;
    }

    @Test
    public void readsEachKindOfLogLineAndWritesItBack() throws Exception {
        // Code "AACC" maps to an accelerometer record, with eventTime read into time and z into
        // zAcceleration.
        AccelerometerMeasurement acc = (AccelerometerMeasurement) readAndRoundTrip("AACC",
                TIME + ",\"eventTime\":3,\"x\":0.5,\"y\":-1.0,\"z\":9.81", LogRecordType.ANDROID_ACCELEROMETER);
        assertEquals(3, acc.time);
        assertEquals(9.81, acc.zAcceleration, 0);

        // Template filled by String.format with bssid (%s), frequency and level (%d), used for
        // both detections.
        String detection = "{" + TIME + ",\"bssid\":{\"bssid\":\"%s\"},\"ssid\":\"net\",\"capabilities\":\"[WPA2]\","
                + "\"frequency\":%d,\"level\":%d,\"timestamp\":5}";
        WifiScan wifi = (WifiScan) readAndRoundTrip("AWIFISCAN", TIME + ",\"wifiMeasurements\":["
                + String.format(detection, "001122334455", 2412, -60) + ","
                + String.format(detection, "66778899aabb", 5180, -70) + "]", LogRecordType.ANDROID_WIFI_SCAN);
        assertEquals(2, wifi.wifiMeasurements.size());
        assertEquals(-70, wifi.wifiMeasurements.get(1).level);
        // The second detection, at 5180 with level -70, has its bssid read as a Wifi5GHzId.
        assertTrue(wifi.wifiMeasurements.get(1).bssid instanceof Wifi5GHzId);

        // One iBeacon with its own nested time, and an empty generic list that must still
        // round-trip.
        BleScan ble = (BleScan) readAndRoundTrip("ABLESCAN", TIME + ",\"iBeaconMeasurements\":[{" + TIME
                + ",\"beaconId\":{\"uuid\":\"e2c56db5-dffb-48d2-b060-d0f5a71096e0\",\"major\":1,\"minor\":2},"
                + "\"name\":\"b\",\"rssi\":-70,\"txPower\":-59,\"frequency\":2400}],\"genericBleMeasurements\":[]",
                LogRecordType.ANDROID_BLE_SCAN);
        AndroidIbeaconMeasurement beacon = ble.iBeaconMeasurements.get(0);
        assertEquals(new BeaconId("e2c56db5-dffb-48d2-b060-d0f5a71096e0", 1, 2), beacon.beaconId);
        assertEquals(-70, beacon.rssi, 0);

        // floorNr is read into a FloorNr, and the three status strings map to enum constants of
        // the same names.
        NavLocationRecord nav = (NavLocationRecord) readAndRoundTrip("ANAV", TIME
                + ",\"latitude\":59.3,\"longitude\":18.1,\"floorNr\":2,\"posStdDev\":1.5,\"heading\":0.25,"
                + "\"locationStatus\":\"CONFIRMED\",\"navFilterStatus\":\"WIFI\",\"motionStatus\":\"WALKING\"",
                LogRecordType.ANDROID_NAV_LOCATION);
        assertEquals(new FloorNr(2), nav.floor);
        assertEquals(59.3, nav.latitude, 0);
        assertSame(LocationStatus.CONFIRMED, nav.locationStatus);
        assertSame(LocationSource.WIFI, nav.navFilterStatus);
        assertSame(MotionActivity.WALKING, nav.motionStatus);

        MotionStateRecord motion = (MotionStateRecord) readAndRoundTrip("AMOTION",
                TIME + ",\"motionState\":\"STANDING\"", LogRecordType.ANDROID_MOTION_STATE);
        assertSame(MotionActivity.STANDING, motion.motionState);

        // The power mode string becomes an AppStateBucket constant.
        SensorPowerModeRecord power = (SensorPowerModeRecord) readAndRoundTrip("APOWER",
                TIME + ",\"sensorPowerMode\":\"BACKGROUND_LOW\"", LogRecordType.ANDROID_SENSOR_POWER_MODE);
        assertSame(AppStateBucket.BACKGROUND_LOW, power.sensorPowerMode);
    }

    @Test
    public void skipsUnknownFieldsAndNamesTheMissingOne() throws Exception {
        // An unknown field with nested arrays and objects comes before the known ones; the reader
        // must skip its whole value and still read motionState.
        MotionStateRecord motion = (MotionStateRecord) read(line("AMOTION",
                "\"extra\":{\"nested\":[1,2,{\"a\":3}]}," + TIME + ",\"motionState\":\"RUNNING\"")).data;
        assertSame(MotionActivity.RUNNING, motion.motionState);

        try {
            // Field y is left out, so reading must fail with a message that starts with "y ".
            read(line("AACC", TIME + ",\"eventTime\":3,\"x\":0.5,\"z\":9.81"));
            fail("a missing field must be reported");
        } catch (MissingFieldException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("y "));
        }
    }

    @Test
    public void keepsAPlaceholderForAnUnknownType() throws Exception {
        // An unrecognised code still yields a wrapper, with its nested data kept as an
        // UnknownLogRecordData placeholder.
        LogRecordWrapper record = read("{\"writeTimeMs1970\":7,\"type\":\"NOSUCH\",\"data\":{\"a\":[1,{\"b\":2}]}}");
        assertTrue(record.data instanceof UnknownLogRecordData);
        assertSame(LogRecordType.UNKNOWN, record.data.getLogRecordType());
    }

    @Test
    public void decodesAnIbeaconAdvertisement() {
        byte[] adv = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15,
                (byte) 0xe2, (byte) 0xc5, 0x6d, (byte) 0xb5, (byte) 0xdf, (byte) 0xfb, 0x48, (byte) 0xd2,
                (byte) 0xb0, 0x60, (byte) 0xd0, (byte) 0xf5, (byte) 0xa7, 0x10, (byte) 0x96, (byte) 0xe0,
                0x01, 0x02, 0x00, 0x07, (byte) 0xc5};
        LogRecordTime time = new LogRecordTime(1, 2);
        // The rssi -65 comes from the raw measurement's own field, and the test expects the bytes
        // to give major 258, minor 7 and txPower -59.
        AndroidIbeaconMeasurement beacon = AndroidIbeaconMeasurement.fromScanRecord(
                new AndroidRawBleMeasurement(time, "b", "00:11:22:33:44:55", -65, 0, adv));
        assertEquals(new BeaconId("e2c56db5-dffb-48d2-b060-d0f5a71096e0", 258, 7), beacon.beaconId);
        assertEquals(-59, beacon.txPower);
        assertEquals(-65, beacon.rssi, 0);
        // The advertisement carries no channel.
        assertEquals(-1, (int) beacon.getFrequency());
        // Ids without a major, or with a uuid too short to format, still compare and keep their text.
        assertFalse(new BeaconId("e2c56db5-dffb-48d2-b060-d0f5a71096e0", null, 7).equals(beacon.beaconId));
        // The uuid text is lower-cased and kept even when it is too short to format.
        assertEquals("abc", new BeaconId("ABC", 1, 2).uuid);

        // The copy leaves adv untouched; changing only the byte at index 5 makes fromScanRecord
        // return null.
        byte[] other = Arrays.copyOf(adv, adv.length);
        other[5] = 0x4d;
        assertNull(AndroidIbeaconMeasurement.fromScanRecord(
                new AndroidRawBleMeasurement(time, "b", "00:11:22:33:44:55", -65, 0, other)));
    }
}
