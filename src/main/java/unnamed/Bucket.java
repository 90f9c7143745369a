/*
 * Immutable singly linked chain of keys, used as overflow storage when a key's primary slot in the
 * int-sequence table is already taken. A chain grows by building a new head node whose next is the
 * old head. Each lookup walks from this node, checks the stored hash first, and only then calls
 * the key's own match method.
 */
package unnamed;

public final class Bucket {
    protected final NamedHashKey entry;
    protected final Bucket next;

    public Bucket(NamedHashKey item,Bucket next) {
        this.entry = item;
        this.next = next;
    }

    /**
     * Counts this node plus every node reached through next, so a chain of three nodes returns 3.
     */
    public final int size() {
        int count = 1;
        for (Bucket bucket = this.next; bucket != null; ++count) {
            bucket = bucket.next;
        }
        return count;
    }

    public final NamedHashKey findPair(int hash, int firstKey, int secondKey) {
        if ((this.entry.hashCode() == hash) && this.entry.matchesTwo(firstKey, secondKey)) {
            return this.entry;
        }
        
        for (Bucket bucket = this.next; bucket != null; bucket = bucket.next) {
        	NamedHashKey key = bucket.entry;
            if ((key.hashCode() == hash) && key.matchesTwo(firstKey, secondKey)) {
                return key;
            }
        }
        
        return null;
    }

    /**
     * Returns the first key in chain order with an equal hash that matches the first keyLength
     * ints, or null when none does.
     */
    public final NamedHashKey findArray(int hash, int[] key, int keyLength) {
        if ((this.entry.hashCode() == hash) && this.entry.matchesAll(key, keyLength)) {
            return this.entry;
        }
        
        for (Bucket bucket = this.next; bucket != null; bucket = bucket.next) {
            NamedHashKey aBucket = bucket.entry;
            if ((aBucket.hashCode() == hash) && aBucket.matchesAll(key, keyLength)) {
                return aBucket;
            }
        }
        
        return null;
    }
}
