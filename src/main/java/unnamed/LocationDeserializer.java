package unnamed;

import com.dorvofen.location.DeserializationContext;
import com.dorvofen.location.ValueTransformer;

import java.lang.reflect.Type;
import java.util.Map;

public final class LocationDeserializer implements ValueTransformer {

    @Override
    public Object transform(DeserializationContext deserializationcontext,
            Object obj, Type type, Class c) {
        // Expects a map with latitude, longitude and floorNr numbers. A missing key gives a
        // NullPointerException, and a non-number gives a ClassCastException.
        if (!(obj instanceof Map)) {
            throw new RuntimeException("Could not parse json");
        } else {
            com.dorvofen.location.JsonNumber latitude = (com.dorvofen.location.JsonNumber) ((Map) obj)
                    .get("latitude");
            com.dorvofen.location.JsonNumber longitude = (com.dorvofen.location.JsonNumber) ((Map) obj)
                    .get("longitude");
            com.dorvofen.location.JsonNumber floorNr = (com.dorvofen.location.JsonNumber) ((Map) obj)
                    .get("floorNr");
            return new com.dorvofen.location.Coordinate3D(latitude
                    .doubleValue(), longitude.doubleValue(),
                    new com.dorvofen.location.FloorNr(floorNr.intValue()));
        }
    }

}
