package com.dorvofen.location.provider;

import java.util.List;

/**
 * A configuration that defines a location provider to apply within a given set of zones.
 */
public class PwFusedLocationProviderZoneConfiguration
{
    private PwLocationProvider locationProvider;
    private List<PwFusedLocationProviderZone> zones;

    /**
     * Constructor.
     * @param locationProvider A valid PwLocationProvider to apply within the zones
     * @param zones List of zones
     */
    public PwFusedLocationProviderZoneConfiguration(PwLocationProvider locationProvider, List<PwFusedLocationProviderZone> zones) {
        // Neither argument is checked here; addLocationProviderZoneConfiguration rejects a null
        // provider, a fused provider or an empty zone list.
        this.locationProvider = locationProvider;
        this.zones = zones;
    }

    public PwLocationProvider getLocationProvider()
    {
        return locationProvider;
    }

    public List<PwFusedLocationProviderZone> getZones()
    {
        return zones;
    }
}
