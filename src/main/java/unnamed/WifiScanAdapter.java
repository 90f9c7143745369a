/*
 * Converts WifiScan to and from JSON as a logRecordTime object plus a wifiMeasurements array. A
 * new WifiDetectionAdapter handles each detection, both when writing and when reading. validate
 * requires both fields before build.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class WifiScanAdapter extends JsonAdapter {
    private LogRecordTime logRecordTime = null;

    private List<WifiDetection> wifiMeasurements = null;

    public static void writeMeasurement(final JsonWriter writer, final WifiScan m) throws IOException {
        writer.writeObjectFieldStart("logRecordTime");
        LogRecordTimeBuilder.writeLogRecordTime(writer, m.logRecordTime);
        writer.endObject();
        writer.writeArrayFieldStart("wifiMeasurements");

        for (WifiDetection e : m.wifiMeasurements) {
            new WifiDetectionAdapter().writeObject(writer, e);
        }

        writer.writeEndArray();
    }

    @Override
    public void validate() throws MissingFieldException {
        if (wifiMeasurements == null)
            throw new MissingFieldException("wifiMeasurements field is missing");

        if (logRecordTime == null)
            throw new MissingFieldException("logRecordTime field is missing");
    }

    @Override
    public boolean readField(final String name, final JsonReader reader) throws JsonParseException, LocationException, IOException {
        if ("logRecordTime".equals(name))
            logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(reader);
        else if ("wifiMeasurements".equals(name)) {
            // A repeated wifiMeasurements key replaces the earlier list rather than appending to
            // it.
            wifiMeasurements = new ArrayList<WifiDetection>();

            // Expects the reader on the array's opening token: each nextToken moves to the next
            // element's start or to END_ARRAY. A new WifiDetectionAdapter for each element keeps
            // fields from one detection out of the next. An empty array yields an empty list,
            // which passes validate.
            while (reader.nextToken() != JsonToken.END_ARRAY)
                wifiMeasurements.add((WifiDetection) new WifiDetectionAdapter().read(reader));
        } else
            return false;
        return true;
    }

    @Override
    public void write(final JsonWriter writer, final Entity value) throws IOException {
        writeMeasurement(writer, (WifiScan) value);
    }

    @Override
    public Entity build() {
        return new WifiScan(logRecordTime, wifiMeasurements);
    }
}
