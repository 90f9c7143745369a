/*
 * Wraps a string identifier, either given or a fresh random UUID, and equates, hashes and orders
 * identifiers by that string.
 */
package unnamed;

import java.util.UUID;

public class UniqueId implements Comparable {

    public String value;

    public UniqueId(String value) {
        this.value = new String(value);
    }

    public UniqueId() {
        this.value = UUID.randomUUID().toString();
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret;
        if (obj instanceof UniqueId) {
            UniqueId b = (UniqueId) obj;
            ret = value.equals(b.value);
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public int compareTo(Object o1) {
        UniqueId o = (UniqueId) o1;
        // Ordering is lexicographic by character, so "10" sorts before "9"; an argument that is
        // not a UniqueId throws ClassCastException.
        return value.compareTo(o.value);
    }

}
