/*
 * Entity holding suggested beacon placements keyed by suggestedPlacementId, kept in insertion
 * order by a LinkedHashMap. The list constructor rejects duplicate ids, and equals and hashCode
 * rest on the map.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.dorvofen.location.LocationException;

public class SuggestedBeaconPlacementContainer implements Entity{
    /**
     * Package-private, so the JSON adapter reads the values directly; iteration follows the order
     * in which infos were added.
     */
    Map<String, SuggestedBeaconPlacementInfo> beacons;
    
    public SuggestedBeaconPlacementContainer(){
        this.beacons = new LinkedHashMap<String,SuggestedBeaconPlacementInfo>();
    }
    
    SuggestedBeaconPlacementContainer(List<SuggestedBeaconPlacementInfo> infos) throws LocationException{
        this.beacons = new LinkedHashMap<String,SuggestedBeaconPlacementInfo>();
        // Example: ids a, b, a store a and b, then throw on the third entry. A null list throws
        // NullPointerException at the loop.
        for(SuggestedBeaconPlacementInfo info :infos){
            String key = info.suggestedPlacementId;
            if(beacons.containsKey(key)){
                throw new LocationException("Cannot add beacon since beaconId already exist.");
            }else{
                beacons.put(key, info);
            }
        }
    }
    
    @Override
    public String toString() {
        return "SuggestedBeaconPlacementContainer [suggestedBeaconPlacements=" + beacons + "]";
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((beacons == null) ? 0 : beacons.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SuggestedBeaconPlacementContainer other = (SuggestedBeaconPlacementContainer) obj;
        // Map equality ignores order, so two containers with the same entries added in different
        // orders are equal.
        if (beacons == null) {
            if (other.beacons != null)
                return false;
        } else if (!beacons.equals(other.beacons))
            return false;
        return true;
    }
}
