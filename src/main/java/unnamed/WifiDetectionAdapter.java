/*
 * Converts WifiDetection to and from JSON. readField stores each recognised key in a nullable
 * field, validate checks six of them in order, and build hands them to the public WifiDetection
 * constructor. write emits the same keys, nesting logRecordTime and bssid as objects.
 * WifiScanAdapter creates one of these adapters for each array element, both when reading and when
 * writing.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;

import java.io.IOException;

public final class WifiDetectionAdapter extends JsonAdapter {

    private String bssid = null;
    private String ssid = null;
    private String capabilities = null;
    private Integer frequency = null;
    private Integer level = null;
    private Long timestamp = null;
    private LogRecordTime logRecordTime = null;

    @Override
    public void validate() throws MissingFieldException {
        // Only bssid, ssid, capabilities, frequency, level and timestamp are checked here, in that
        // order; the first one missing is the one reported.
        if (bssid == null)
            throw new MissingFieldException("bssid field is missing");

        if (ssid == null)
            throw new MissingFieldException("ssid field is missing");

        if (capabilities == null)
            throw new MissingFieldException("capabilities field is missing");
        if (frequency == null)
            throw new MissingFieldException("frequency field is missing");
        if (level == null)
            throw new MissingFieldException("level field is missing");
        if (timestamp == null)
            throw new MissingFieldException("timestamp field is missing");
    }

    @Override
    public boolean readField(final String name, final JsonReader reader) throws JsonParseException, LocationException, IOException {
        // Any other key returns false and leaves the fields as they were; bssid is parsed by
        // WifiId.parseBssid from the reader rather than taken as plain text.
        if ("logRecordTime".equals(name))
            logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(reader);
        else if ("bssid".equals(name))
            bssid = WifiId.parseBssid(reader);
        else if ("ssid".equals(name))
            ssid = reader.getText();
        else if ("capabilities".equals(name))
            capabilities = reader.getText();
        else if ("frequency".equals(name))
            frequency = reader.getIntValue();
        else if ("level".equals(name))
            level = reader.getIntValue();
        else if ("timestamp".equals(name))
            timestamp = reader.getLongValue();
        else
            return false;
        return true;
    }

    @Override
    public void write(final JsonWriter writer, final Entity value) throws IOException {
        WifiDetection m = (WifiDetection) value;
        writer.writeObjectFieldStart("logRecordTime");
        LogRecordTimeBuilder.writeLogRecordTime(writer, m.logRecordTime);
        writer.endObject();
        writer.writeObjectFieldStart("bssid");
        // The id writes its own content between the object start and end, matching the parseBssid
        // call in readField.
        m.bssid.writeBssid(writer);
        writer.endObject();
        writer.value("ssid", m.ssid);
        writer.value("capabilities", m.capabilities);
        writer.value("frequency", m.frequency);
        writer.value("level", m.level);
        // Unboxes the timestamp, so a detection with a null timestamp throws NullPointerException
        // here.
        writer.value("timestamp", m.timestamp.longValue());
    }

    @Override
    public Entity build() throws LocationException {
        // Unboxing frequency or level throws NullPointerException if validate was skipped; bssid
        // parsing may throw LocationException.
        return new WifiDetection(logRecordTime, bssid, ssid, capabilities, frequency, level, timestamp);
    }
}
