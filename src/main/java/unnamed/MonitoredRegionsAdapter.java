/*
 * Reads one region per readField call: the field name becomes the region name and the beaconsIds
 * array inside its object becomes that region's id list, all gathered in one MonitoredRegions that
 * build returns; write emits the same shape.
 */
package unnamed;

import com.dorvofen.location.LocationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads MonitoredRegions: {"region name": {"beaconsIds": ["id", ...]}, ...}.
 */
public final class MonitoredRegionsAdapter extends JsonAdapter {
    private final MonitoredRegions regions = new MonitoredRegions();

    @Override
    public void validate() {
    }

    /**
     * Expects the reader on the region object's opening token; each pass reads a field name, steps
     * to its value, then collects ids or skips nested content, so
     * {"Hall":{"beaconsIds":["b1","b2"],"x":{}}} stores Hall -> [b1, b2].
     */
    @Override
    public boolean readField(String fieldName, JsonReader reader) throws LocationException, IOException {
        List<String> ids = new ArrayList<String>();
        while (reader.nextToken() != JsonToken.END_OBJECT) {
            String name = reader.getCurrentName();
            reader.nextToken();
            if ("beaconsIds".equals(name)) {
                while (reader.nextToken() != JsonToken.END_ARRAY) {
                    ids.add(reader.getText());
                }
            } else {
                reader.skipChildren();
            }
        }
        // A region without beaconsIds gets an empty list; a repeated region name replaces the
        // earlier list but keeps its first position in the LinkedHashMap.
        regions.regions.put(fieldName, ids);
        return true;
    }

    @Override
    public void write(JsonWriter writer, Entity entity) throws IOException {
        MonitoredRegions.writeRegions(writer, (MonitoredRegions) entity, "beaconsIds");
    }

    @Override
    public Entity build() {
        return regions;
    }
}
