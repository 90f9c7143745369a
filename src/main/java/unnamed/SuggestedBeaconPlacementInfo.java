/*
 * Entity for one suggested beacon placement: a 3D location, a server update time, two version ids,
 * and a placement id. Fields are package-visible so the JSON adapters read them directly. equals
 * and hashCode compare by value over all five fields.
 */
package unnamed;

import com.dorvofen.location.Coordinate3D;

public final class SuggestedBeaconPlacementInfo implements Entity {
    protected Coordinate3D location;
    Long serverUpdateTime;
    String sliVersionId;
    String slnrVersionId;
    /**
     * Doubles as the map key in SuggestedBeaconPlacementContainer, where a repeated value is
     * rejected.
     */
    String suggestedPlacementId;
    
    public SuggestedBeaconPlacementInfo(final Coordinate3D location,
                                        final Long serverUpdateTime,
                                        final String sliVersionId,
                                        final String slnrVersionId,
                                        final String suggestedPlacementId){
        this.location = location;
        this.serverUpdateTime = serverUpdateTime;
        this.sliVersionId = sliVersionId;
        this.slnrVersionId = slnrVersionId;
        this.suggestedPlacementId = suggestedPlacementId;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Fields combine in declaration order with the 31 multiplier and 0 for null; int overflow
        // wraps, which only changes the hash value.
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        result = prime * result + ((serverUpdateTime == null) ? 0 : serverUpdateTime.hashCode());
        result = prime * result + ((sliVersionId == null) ? 0 : sliVersionId.hashCode());
        result = prime * result + ((slnrVersionId == null) ? 0 : slnrVersionId.hashCode());
        result = prime * result + ((suggestedPlacementId == null) ? 0 : suggestedPlacementId.hashCode());
        return result;
    }
    
    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison; since the class is final, this rejects only objects of other
        // types.
        if (getClass() != obj.getClass())
            return false;
        SuggestedBeaconPlacementInfo other = (SuggestedBeaconPlacementInfo) obj;
        // Every field is matched null-safely over the same field set as hashCode, so equal objects
        // always hash equally.
        if (location == null) {
            if (other.location != null)
                return false;
        } else if (!location.equals(other.location))
            return false;
        if (serverUpdateTime == null) {
            if (other.serverUpdateTime != null)
                return false;
        } else if (!serverUpdateTime.equals(other.serverUpdateTime))
            return false;
        if (sliVersionId == null) {
            if (other.sliVersionId != null)
                return false;
        } else if (!sliVersionId.equals(other.sliVersionId))
            return false;
        if (slnrVersionId == null) {
            if (other.slnrVersionId != null)
                return false;
        } else if (!slnrVersionId.equals(other.slnrVersionId))
            return false;
        if (suggestedPlacementId == null) {
            if (other.suggestedPlacementId != null)
                return false;
        } else if (!suggestedPlacementId.equals(other.suggestedPlacementId))
            return false;
        return true;
    }

    @Override
    public final String toString() {
        // Concatenation prints null fields as the text null.
        return "SuggestedBeaconPlacementInfo [location=" + location + ", serverUpdateTime=" + serverUpdateTime
                + ", sliVersionId=" + sliVersionId + ", slnrVersionId=" + slnrVersionId + ", suggestedPlacementId="
                + suggestedPlacementId + "]";
    }
}
