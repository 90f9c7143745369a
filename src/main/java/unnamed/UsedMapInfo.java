/*
 * Value object describing the map in use: the map itself, a sub-map id, its type and its name,
 * with toString, equals and hashCode over all four fields.
 */
package unnamed;

public final class UsedMapInfo implements Entity
{
    MapInfo mapInfo;
    UniqueId subMapId;
    LocationType subMapType;
    String subMapName;

    public UsedMapInfo(final MapInfo mapInfo, final UniqueId subMapId, final LocationType subMapType, final String subMapName) {
        super();
        this.mapInfo = mapInfo;
        this.subMapId = subMapId;
        this.subMapType = subMapType;
        this.subMapName = subMapName;
    }

    @Override
    public final String toString() {
        return "UsedMapInfo [mapInfo=" + this.mapInfo + ", subMapId=" + this.subMapId + ", subMapType=" + this.subMapType + ", subMapName=" + this.subMapName + "]";
    }

    @Override
    public final int hashCode() {
        // Folds mapInfo, subMapId, subMapName and subMapType in that order as 31 times the running
        // value plus each hash, null counted as 0; with all four fields null the result is 31 to
        // the fourth power, 923521.
        return (31 * (31 * (31 * (31 + ((this.mapInfo == null) ? 0 : this.mapInfo.hashCode())) + ((this.subMapId == null) ? 0 : this.subMapId.hashCode())) + ((this.subMapName == null) ? 0 : this.subMapName.hashCode())) + ((this.subMapType == null) ? 0 : this.subMapType.hashCode()));
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Requiring the exact same class rejects any object that is not a UsedMapInfo.
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final UsedMapInfo usedMapInfo = (UsedMapInfo)o;
        if (this.mapInfo == null) {
            if (usedMapInfo.mapInfo != null) {
                return false;
            }
        }
        else if (!this.mapInfo.equals(usedMapInfo.mapInfo)) {
            return false;
        }
        if (this.subMapId == null) {
            if (usedMapInfo.subMapId != null) {
                return false;
            }
        }
        else if (!this.subMapId.equals(usedMapInfo.subMapId)) {
            return false;
        }
        if (this.subMapName == null) {
            if (usedMapInfo.subMapName != null) {
                return false;
            }
        }
        else if (!this.subMapName.equals(usedMapInfo.subMapName)) {
            return false;
        }
        // The type is compared by reference, so this last test needs no null check.
        return this.subMapType == usedMapInfo.subMapType;
    }
}
