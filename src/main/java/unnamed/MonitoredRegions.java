package unnamed;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The radio map's monitored regions: for each region name, the ids of its beacons.
 */
public final class MonitoredRegions implements Entity {
    /**
     * LinkedHashMap keeps insertion order, so regions are written in the order they were read.
     */
    final Map<String, List<String>> regions = new LinkedHashMap<String, List<String>>();

    /**
     * Writes one object field per region, each holding the beacon ids under idsKey.
     */
    public static void writeRegions(JsonWriter writer, MonitoredRegions value, String idsKey) throws IOException {
        // Writes fields only. The caller must already have an object open to hold them.
        for (Map.Entry<String, List<String>> region : value.regions.entrySet()) {
            writer.writeObjectFieldStart(region.getKey());
            writer.writeArrayFieldStart(idsKey);
            for (String id : region.getValue()) {
                writer.writeString(id);
            }
            writer.writeEndArray();
            writer.writeEndObject();
        }
    }

    public static void writeMonitoredRegion(JsonWriter writer, MonitoredRegions value, String idsKey) throws IOException {
        writeRegions(writer, value, idsKey);
    }
}
