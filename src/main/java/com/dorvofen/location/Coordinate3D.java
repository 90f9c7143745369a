/*
 * Geographic point with a floor number that can write itself as JSON and be parsed back. writeJson
 * adds a floorNr field after the parent's output, and parse reads latitude, longitude and floorNr
 * by name from one JSON object. equals and hashCode extend the parent's versions with the floor.
 */
package com.dorvofen.location;

import java.io.IOException;
import java.io.Serializable;

import unnamed.JsonWriter;
import unnamed.JsonReader;
import unnamed.JsonToken;

/**
 * A 3-dimensional coordinate. Extends {@link Coordinate2D} by adding a floor/level ID.
 *
 */
public class Coordinate3D extends Coordinate2D implements Serializable {

	/**
	 * The target floor/level ID.
	 */
	public FloorNr floor;

	/**
	 * @param latitude	The latitude coordinate.
	 * @param longitude	The longitude coordinate.
	 * @param floorNr	The target floor/level ID.
	 */
	public Coordinate3D(double latitude, double longitude, FloorNr floorNr) {
		super(latitude, longitude);
		floor = floorNr;
	}

	/**
	 * @param geoCoordinate	The origin 2D coordinate.
	 * @param floorNr		The target floor/level ID.
	 */
	public Coordinate3D(GeoCoordinate2D geoCoordinate, FloorNr floorNr) {
		this(geoCoordinate.latitude, geoCoordinate.longitude, floorNr);
	}

	public Coordinate3D(Coordinate3D otherCoord3D) {
		// The new coordinate shares the other one's FloorNr object instead of copying it.
		this(otherCoord3D.latitude, otherCoord3D.longitude, otherCoord3D.floor);
	}

	public final Coordinate2D toCoordinate2D(){
		return new Coordinate2D(latitude, longitude);
	}

	/**
	 * @return The target floor/level ID.
	 */
	public FloorNr getFloor() {
		return floor;
	}

	@Override
	public String toString() {
		if (floor != null) {
			return "SLCoordinate3D: latitude = " + latitude + ", longitude = " + longitude + ", floorNr = " + floor.getFloorNr();
		} else {
			return "SLCoordinate3D: latitude = " + latitude + ", longitude = " + longitude + ", floorNr = " + floor;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Folds the floor number into the parent's hash; with a parent hash of 17 and floor 2 the
		// result is 31 * 17 + 2 = 529.
		result = prime * result + floor.getFloorNr();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) { return true; }
        if (!super.equals(obj)) { return false; }
        // The classes must match exactly, so a Coordinate3D never equals an instance of any other
        // class, even at the same position.
        if (getClass() != obj.getClass()) { return false; }
        Coordinate3D coord3D = (Coordinate3D) obj;
        if (!floor.equals(coord3D.floor)) { return false; }
		return true;
	}

	@Override
	public void writeJson(JsonWriter jsonWriter) throws IOException {
		super.writeJson(jsonWriter);
		jsonWriter.writeNumberField("floorNr", floor.getFloorNr());
	}

	static public Coordinate3D parse(JsonReader parser) throws ParseException, IOException {
		int maxIterations = 0;
		Double latitude = null, longitude = null;
        FloorNr floor = null;
		// Expects the reader on the object's opening token. Each pass reads a field name, advances
		// to its value, and keeps or skips it until END_OBJECT; unknown fields are skipped with
		// skipChildren, and more than 1000 passes abort. For example,
		// {"latitude":1.0,"longitude":2.0,"floorNr":3} yields a coordinate on FloorNr(3).
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			 if (maxIterations++ >= 1000) {
				throw new ParseException("Hit the iteration threshold, parsing failed.");
			}
			final String currentFieldName = parser.getCurrentName();
			parser.nextToken();
			if ("latitude".equals(currentFieldName)) {
				latitude = parser.getDoubleValue();
			} else if ("longitude".equals(currentFieldName)) {
				longitude = parser.getDoubleValue();
            } else if ("floorNr".equals(currentFieldName)) {
                floor = new FloorNr(parser.getIntValue());
			} else if (parser.getCurrentToken() != null) {
				parser.skipChildren();
			}
		}
		// All three fields are required; the first one found missing, checked in this order,
		// raises MissingFieldException.
		if (latitude == null) {
			throw new MissingFieldException("latitude field is missing");
		}
		if (longitude == null) {
			throw new MissingFieldException("longitude field is missing");
		}
		if (floor == null) {
            throw new MissingFieldException("floorNr field is missing");
		}

        return new Coordinate3D(latitude, longitude, floor);
	}
}
