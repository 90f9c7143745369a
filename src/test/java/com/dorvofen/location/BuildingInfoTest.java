/*
 * Parses building JSON into BuildingInfo and checks floor lookup, pixel-to-coordinate conversion
 * both ways, floor orientation angles and how points without a floor compare. Both fixtures carry
 * unknown fields that hold arrays inside objects and objects inside arrays, so the parser must
 * skip them whole to reach the fields that follow.
 */
package com.dorvofen.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class BuildingInfoTest {
    /** A floor, with an unknown nested field among the known ones. */
    private static String floor(int nr, double orientation) {
        // The note field sits between floorName and floorNr, so floorNr is only read correctly if
        // note was skipped completely.
        return "{\"floorName\":\"F" + nr + "\",\"note\":{\"by\":[\"x\",{\"y\":1}]},\"floorNr\":" + nr + ",\"bitmapFilename\":\"f" + nr + ".png\","
                + "\"bitmapLocation\":{\"latitude\":59.33,\"longitude\":18.06},\"bitmapOffset\":{\"x\":100.0,\"y\":200.0},"
                + "\"bitmapOrientation\":" + orientation + ",\"pixelsPerMeter\":4.0,\"xMaxPixels\":800,\"yMaxPixels\":600}";
    }

    @Test
    public void answersFloorQueriesAndConvertsPixelsBothWays() throws Exception {
        BuildingInfo building = new BuildingInfo("{\"mapInfo\":{\"name\":\"B\",\"dataDate\":\"2020-01-01\","
                + "\"venueId\":\"v1\",\"mapId\":\"m1\",\"mapVersionId\":\"mv1\"},\"unknown\":[1,{\"a\":2}],"
                + "\"floors\":[" + floor(0, 0) + "," + floor(1, 30) + "]}");

        assertEquals("B", building.getName());
        assertEquals("v1", building.getVenueId());
        assertEquals(2, building.getFloorCount());
        assertEquals(Arrays.asList(new FloorNr(0), new FloorNr(1)), building.getFloorOrder());
        // Moving past the last floor stays on floor 1, while an unknown floor 5 gives null.
        assertEquals(new FloorNr(1), building.getNextFloor(new FloorNr(0)));
        assertEquals(new FloorNr(1), building.getNextFloor(new FloorNr(1)));
        assertEquals(new FloorNr(0), building.getPreviousFloor(new FloorNr(1)));
        assertNull(building.getNextFloor(new FloorNr(5)));
        assertEquals(new FloorNr(0), building.getDefaultFloor());
        assertFalse(building.hasFloor(new FloorNr(2)));

        // Floor 1 is turned 30 degrees, so the round trip covers the rotation too; the coordinate
        // must move away from the bitmap anchor, then come back to the same pixel within 1e-6.
        Coordinate3D location = building.createLocation(new PixelPoint2D(140.0, 120.0), new FloorNr(1));
        assertEquals(new FloorNr(1), location.getFloor());
        assertTrue(Math.abs(location.getLatitude() - 59.33) > 1e-5);
        PixelPoint2D back = building.toFloorPoint(location);
        assertEquals(140.0, back.getX(), 1e-6);
        assertEquals(120.0, back.getY(), 1e-6);
    }

    @Test
    public void anglesTurnWithTheOrientationAndPointsWithoutAFloorCompare() throws Exception {
        BuildingInfo building = new BuildingInfo("{\"mapInfo\":{\"name\":\"B\",\"dataDate\":\"2020-01-01\","
                + "\"venueId\":\"v1\",\"mapId\":\"m1\",\"mapVersionId\":\"mv1\"},\"floors\":[" + floor(1, 30) + "]}");
        FloorInfo floor = building.getFloor(new FloorNr(1));
        // With orientation 30, an angle of 10 gives a range from -50 to 130.
        assertEquals(-50.0, floor.angleMin(10), 1e-9);
        assertEquals(130.0, floor.angleMax(10), 1e-9);

        // Points on no known floor are on the same one, and not on a known floor.
        assertTrue(new PixelPoint3D(1, 2, null).isSameFloor(new PixelPoint3D(3, 4, null)));
        assertFalse(new PixelPoint3D(1, 2, null).isSameFloor(new PixelPoint3D(1, 2, new FloorNr(1))));
    }
}
