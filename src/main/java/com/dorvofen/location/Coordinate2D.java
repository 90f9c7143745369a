package com.dorvofen.location;

import java.io.IOException;
import java.io.Serializable;

import unnamed.JsonWriter;
import unnamed.JsonReader;

/**
 * A 2-dimensional coordinate.
 *
 */
public class Coordinate2D extends GeoCoordinate2D implements Serializable {

    public Coordinate2D(double latitude, double longitude) {
        super(latitude, longitude);
    }

    /**
     * Create a 2D coordinate from a GeoCoordinate2D.  Simply copies the latitude and longitude of
     * the given GeoCoordinate2D to create a new Coordinate2D instance.
     */
    public Coordinate2D(GeoCoordinate2D geoCoordinate) {
        super(geoCoordinate);
    }

    @Override
    public void writeJson(JsonWriter jsonWriter) throws IOException {
        // This class adds no fields, so the output is the parent's.
        super.writeJson(jsonWriter);
    }

    static public Coordinate2D parse(JsonReader parser) throws ParseException, IOException {
        // GeoCoordinate2D.parseJson does the reading, and the result is rewrapped as a
        // Coordinate2D.
        return new Coordinate2D(GeoCoordinate2D.parseJson(parser));
    }

    @Override
    public String toString() {
        return "SLCoordinate2D: latitude = " + latitude + ", longitude = " + longitude;
    }
}
