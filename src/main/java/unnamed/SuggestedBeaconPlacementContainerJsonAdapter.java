/*
 * Reads and writes a suggested beacon placement container as JSON with one beacons array.
 * readField collects each array element through a fresh SuggestedBeaconPlacementInfoJsonAdapter,
 * and validate reports an absent array. build turns the list into a container, which rejects
 * duplicate ids.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.dorvofen.location.LocationException;
public final class SuggestedBeaconPlacementContainerJsonAdapter extends JsonAdapter{
    /**
     * Stays null until a beacons field is read, which is what validate checks.
     */
    private List<SuggestedBeaconPlacementInfo> beacons = null;;

    public static void write(JsonWriter o, SuggestedBeaconPlacementContainer data) throws IOException{
        o.writeArrayFieldStart("beacons");
        // Copying the map values keeps the container's insertion order, so output lists entries in
        // the order they were added.
        final List<SuggestedBeaconPlacementInfo> beacons = new ArrayList<SuggestedBeaconPlacementInfo>(
                                                                    data.beacons.values());
        for(SuggestedBeaconPlacementInfo beacon : beacons){
            o.writeRaw("\n");
            o.writeStartObject();
            SuggestedBeaconPlacementInfoJsonAdapter.write(o, beacon);
            o.writeEndObject();
        }
        o.writeEndArray();
    }

    @Override
    public final void validate() throws MissingFieldException {
        if (this.beacons == null) {
            throw new MissingFieldException("beacons field is missing");
        }

    }

    @Override
    public final boolean readField(String key, JsonReader reader) throws ParseException,
            LocationException, IOException{ 
        if ("beacons".equals(key)){
            beacons = new ArrayList<SuggestedBeaconPlacementInfo>();
            // Each pass advances one token and hands the reader to a new element adapter; the loop
            // ends on the array's closing token, and an empty array gives an empty list.
            while (reader.nextToken() != JsonToken.END_ARRAY) {
                SuggestedBeaconPlacementInfoJsonAdapter adapter = 
                    new SuggestedBeaconPlacementInfoJsonAdapter();
                SuggestedBeaconPlacementInfo beacon = (SuggestedBeaconPlacementInfo) adapter.read(reader);
                beacons.add(beacon);
            }
            return true;
        }else{
            return false;
        }

    }

    @Override
    public final void write(JsonWriter o, Entity d) throws IOException {
        SuggestedBeaconPlacementContainerJsonAdapter.write(o, (SuggestedBeaconPlacementContainer)d);
    }

    @Override
    public final Entity build() throws LocationException {
        return new SuggestedBeaconPlacementContainer(beacons);
    }
}
