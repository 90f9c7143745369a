package unnamed;

import com.dorvofen.location.LocationException;

/**
 * A network map with a sub path.
 *
 */
public final class SubPathMap extends NetworkMap {

    /**
     * The sub path.
     */
    private NetworkPath subPath;

    /**
     * Creates a new network map with a sub path.
     * @param type      the sub map data, also holding the sub path
     * @param mapInfo   the map information
     * @param geoRef    the geo reference
     * @param cost      the network graph data
     *
     * @throws LocationException Invalid children data
     */
    public SubPathMap(
        final SubMapCore type,
        final MapInfo mapInfo,
        final GeoRef geoRef,
        final NetworkGraphCore cost
    ) throws LocationException {
       super(type, mapInfo, geoRef, cost);
       // The sub path is taken from the same sub map data that was passed to the superclass.
       this.subPath = type.getPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        return "SubPathMap [subMapInfo=" + this.subMapInfo + ", floorNumbers="
                + this.floorNumbers + ", geoRef=" + this.geoRef + ", mapInfo="
                + this.mapInfo + ", nodes=" + this.nodes + ", links="
                + this.links + ", subpath=" + this.subPath + "]";
    }
}
