/*
 * Holds a dotted numeric version and compares versions part by part as integers, padding the
 * shorter one with zeros. equals, compareTo and hashCode all follow this comparison, so "1", "1.0"
 * and "1.0.0" are equal.
 */
package unnamed;

public class Version implements Comparable {
    private String versionString;
    
    @Override
    public final String toString() {
        return versionString;
    }
    
    public Version(String versionString) {
        if (versionString == null) {
            throw new IllegalArgumentException("Version can not be null");
        }
        
        // Accepts one or more digit groups joined by single dots; "1.", ".1", "" and "v1" are
        // rejected.
        if (!versionString.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new IllegalArgumentException("Invalid version format");
        }
        
        this.versionString = versionString;
    }
    
    public final int compareVersion(Version other) {
        if (other == null) {
            // A null argument counts as older, so any version compares greater than null.
            return 1;
        }
    
        String[] thisParts = this.toString().split("\\.");
        String[] thatParts = other.toString().split("\\.");
        
        int length = Math.max(thisParts.length, thatParts.length);
        
        for (int i = 0; i < length; i++) {
            // Parts compare numerically: "1.10" against "1.9" gives 10 > 9 and returns 1. A part
            // too large for an int makes Integer.parseInt throw NumberFormatException.
            int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;
            
            if (thisPart < thatPart) {
                return -1;
            }
            
            if (thisPart > thatPart) {
                return 1;
            }
        }
        return 0;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        
        if (obj == null) {
            return false;
        }
        
        if (getClass() != obj.getClass()) {
            return false;
        }
        
        Version other = (Version) obj;
        
        return this.compareVersion(other) == 0;
    }
    
    @Override
    public int hashCode() {
        // Hashes the numeric parts without trailing zeros, so equal versions such as "1.0" and "1"
        // hash alike.
        String[] parts = versionString.split("\\.");
        int end = parts.length;
        // For example, "2.0.0" hashes over [2] alone, and "0.0" hashes to 0.
        while (end > 0 && Integer.parseInt(parts[end - 1]) == 0) {
            end--;
        }
        int hash = 0;
        for (int i = 0; i < end; i++) {
            hash = 31 * hash + Integer.parseInt(parts[i]);
        }
        return hash;
    }
    
    @Override
    public int compareTo(Object o) {
        // Because of the cast, comparing with an object that is not a Version throws
        // ClassCastException.
        return this.compareVersion((Version) o);
    }
}
