/*
 * Holds one sub-map's id, name, enabled flag, type and optional creation and update times.
 * Equality and hashing cover all six fields. The natural order looks at names only and treats a
 * trailing number, optionally followed by letters, numerically. id and type are final, and the
 * other fields are protected and mutable.
 */
package unnamed;

/**
 * A SubMapInfo represents a single SubMap in a Organization.
 */
public class SubMapInfo implements Entity, Comparable {

    protected final UniqueId id;
    protected String name;
    protected Boolean enabled;
    protected final LocationType type;
    protected Long creationTime;
    protected Long updateTime;

    public SubMapInfo(UniqueId id, String name, Boolean enabled, LocationType type, Long createdAt, Long updatedAt) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.type = type;
        this.creationTime = createdAt;
        this.updateTime = updatedAt;
    }

    /**
     * Copies references, not the referenced objects, so the copy shares its values with info. A
     * null info throws NullPointerException.
     */
    public SubMapInfo(SubMapInfo info) {
        this.id = info.id;
        this.name = info.name;
        this.enabled = info.enabled;
        this.type = info.type;
        this.creationTime = info.creationTime;
        this.updateTime = info.updateTime;
    }

    /** Returns the SubMapId of the SubMap this instance represents. */
    public UniqueId getId() {
        return id;
    }

    /** Returns the name of the SubMap this instance represents. */
    public String getName() {
        return name;
    }

    /**
     * States if the SubMap this instance represents is enabled or not.
     */
    public final Boolean getEnabled() {
        return enabled;
    }

    /**
     * Returns the type of the SubMap this instance represents.
     */
    public LocationType getType() {
        return type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "SubMapInfo [id=" + id + ", name=" + name + ", enabled=" + enabled + ", type=" + type + ", creationTime="
                + creationTime + ", updateTime=" + updateTime + "]";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Every field that equals compares goes into the hash, so equal instances always hash
        // alike.
        result = prime * result + ((creationTime == null) ? 0 : creationTime.hashCode());
        result = prime * result + ((enabled == null) ? 0 : enabled.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((updateTime == null) ? 0 : updateTime.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass rather than instanceof means that a subclass instance never equals a plain
        // SubMapInfo, even when every field matches.
        if (getClass() != obj.getClass())
            return false;
        SubMapInfo other = (SubMapInfo) obj;
        if (creationTime == null) {
            if (other.creationTime != null)
                return false;
        } else if (!creationTime.equals(other.creationTime))
            return false;
        if (enabled == null) {
            if (other.enabled != null)
                return false;
        } else if (!enabled.equals(other.enabled))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        // type is compared by reference, unlike the other fields.
        if (type != other.type)
            return false;
        if (updateTime == null) {
            if (other.updateTime != null)
                return false;
        } else if (!updateTime.equals(other.updateTime))
            return false;
        return true;
    }

    /**
     * Comparator for use with {@link Collections#sort(List)}.
     */
    @Override
    public int compareTo(Object entity) {

        // An argument that is not a SubMapInfo throws ClassCastException here. Only names are
        // compared, so two infos with equal names return 0 even when equals is false.
        SubMapInfo subMapInfo = (SubMapInfo) entity;

        // If name exists or not
        if (name != null && subMapInfo.name != null) {

            /**
             * Getting the prefix of each name, and comparing them. If the
             * prefix is same for both names, compare the suffix
             */
            String prefix = name.replaceAll("(\\d+)([a-zA-Z]*)$", "");
            // The regex strips trailing digits plus any letters after them, so "Floor2a" gives the
            // prefix "Floor" and the suffix "2a". A name without trailing digits keeps itself as
            // the prefix and gets an empty suffix.
            String suffix = name.substring(prefix.length());
            String suffNum, suffLetter, otherSuffNum, otherSuffLetter;
            // The suffix is split into its number and letters only to measure their lengths. The
            // padding below always works on the whole suffix.
            suffNum = suffix.replaceAll("([a-zA-Z]*)", "");
            suffLetter = suffix.replaceAll("(\\d+)", "");

            String otherPrefix = subMapInfo.name.replaceAll("(\\d+)([a-zA-Z]*)$", "");
            String otherSuffix = subMapInfo.name.substring(otherPrefix.length());
            otherSuffNum = otherSuffix.replaceAll("([a-zA-Z]*)", "");
            otherSuffLetter = otherSuffix.replaceAll("(\\d+)", "");

            int aDiff;
            // Appends "0" characters to the suffix with fewer letters. Since "0" sorts before
            // letters, "Floor2" becomes "Floor20" and precedes "Floor2a".
            if ((aDiff = suffLetter.length() - otherSuffLetter.length()) > 0) {
                for (int i = 0; i < aDiff; i++) {
                    otherSuffix += "0";
                }
            } else if (aDiff < 0) {
                for (int i = 0; i < -aDiff; i++) {
                    suffix += "0";
                }
            }

            int bDiff;
            // Left-pads the shorter number with zeros so that string order matches numeric order.
            // For "Floor2a" against "Floor10", the letter step makes the other suffix "100", this
            // step makes "02a", and "Floor02a" sorts first.
            if ((bDiff = suffNum.length() - otherSuffNum.length()) > 0) {
                for (int i = 0; i < bDiff; i++) {
                    otherSuffix = "0" + otherSuffix;
                }

            } else if (bDiff < 0) {
                for (int i = 0; i < -bDiff; i++) {
                    suffix = "0" + suffix;
                }
            }

            // Lexicographic on the full padded strings, so different prefixes also compare here.
            return (prefix + suffix).compareTo(otherPrefix + otherSuffix);

        } else if (name != null) {
            // Named entries sort before unnamed ones, and two unnamed entries tie.
            return -1;
        } else if (subMapInfo.name != null) {
            return 1;
        } else {
            return 0;
        }
    }

}
