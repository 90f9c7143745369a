/*
 * flexjson object factory that turns a decoded JSON map with latitude, longitude and floorNr
 * numbers into a Coordinate3D whose floor is a FloorNr.
 */
package unnamed;

import flexjson.ObjectFactory;
import flexjson.ObjectBinder;
import java.lang.reflect.Type;
import java.util.Map;

public final class LocationDeserializer implements ObjectFactory {

    @Override
    public Object instantiate(ObjectBinder deserializationcontext,
            Object obj, Type type, Class c) {
        // Any value that is not a map, such as a JSON array or string, raises a RuntimeException.
        if (!(obj instanceof Map)) {
            throw new RuntimeException("Could not parse json");
        } else {
            flexjson.JsonNumber latitude = (flexjson.JsonNumber) ((Map) obj)
                    .get("latitude");
            flexjson.JsonNumber longitude = (flexjson.JsonNumber) ((Map) obj)
                    .get("longitude");
            flexjson.JsonNumber floorNr = (flexjson.JsonNumber) ((Map) obj)
                    .get("floorNr");
            // All three keys must be present with numeric values; the floor number is read as an
            // int.
            return new com.dorvofen.location.Coordinate3D(latitude
                    .doubleValue(), longitude.doubleValue(),
                    new com.dorvofen.location.FloorNr(floorNr.intValue()));
        }
    }

}
