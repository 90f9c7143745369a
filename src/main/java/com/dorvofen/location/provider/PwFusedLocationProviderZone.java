package com.dorvofen.location.provider;

import com.google.android.gms.maps.model.PolygonOptions;

import java.util.List;

/**
 * A zone defined by polygon options and the floor identifiers to which the zone belongs.
 */
public class PwFusedLocationProviderZone
{
    private PolygonOptions polygonOptions;
    /**
     * Floor ids compared with the FloorId extra of indoor fixes; this list is iterated without a
     * null check, so it must not be null.
     */
    private List<java.lang.Long> floorIdentifiers;

    /**
     * Constructor.
     * @param polygonOptions PolygonOptions
     * @param floorIdentifiers List of floor IDs to be applied
     */
    public PwFusedLocationProviderZone(PolygonOptions polygonOptions, List<java.lang.Long> floorIdentifiers) {
        this.polygonOptions = polygonOptions;
        this.floorIdentifiers = floorIdentifiers;
    }

    public PolygonOptions getPolygonOptions()
    {
        return polygonOptions;
    }

    public List<java.lang.Long> getFloorIdentifiers()
    {
        return floorIdentifiers;
    }
}
