/*
 * Hash table from int sequences to NamedHashKey entries. Each key first goes into slot hash & mask
 * of the parallel hashes and entries arrays. A key whose slot is taken is prepended to one of at
 * most 255 overflow chains, and the slot's low byte points to that chain. copy makes a child that
 * shares every array with its parent, and mergeFrom adopts another map's arrays when that map
 * holds more keys. rehash doubles the slot count and redistributes every key, or empties the table
 * once it would pass 65536 slots.
 */
package unnamed;

import java.util.Arrays;

public final class IntArrayMap
{
    /**
     * Returns a child that starts out sharing this map's arrays and counters and records this map
     * as its parent.
     */
    public final synchronized IntArrayMap copy(boolean shared) {
        return new IntArrayMap(this, shared);
    }

    public final IntArrayMap parent;
    public transient boolean dirty;
    public boolean keysShared;
    public boolean tableShared;
    public boolean bucketsIntact;
    public final boolean shared;

    public int size;
    public int mask;

    /**
     * Each used slot holds the key hash's low 24 bits in bits 8-31. Bits 0-7 hold a 1-based index
     * into overflow, where 0 means the slot has no chain.
     */
    public int[] hashes;
    public NamedHashKey[] entries;
    /**
     * Chains for keys whose primary slot was occupied; only the first overflowCount elements are
     * in use.
     */
    public Bucket[] overflow;

    public int collisions;
    public int overflowCount;

    public IntArrayMap(int capacity, boolean shared) {
        this.parent = null;
        this.shared = shared;
        // Starts with 64 slots, so mask is 63.
        this.allocate(64);
    }

    private IntArrayMap(IntArrayMap parent, boolean shared) {
        this.parent = parent;
        this.shared = shared;
        this.size = parent.size;
        this.mask = parent.mask;
        this.hashes = parent.hashes;
        this.entries = parent.entries;
        this.overflow = parent.overflow;
        this.collisions = parent.collisions;
        this.overflowCount = parent.overflowCount;
        this.dirty = false;
        this.keysShared = this.tableShared = this.bucketsIntact = true;

    }

    /**
     * Replaces both arrays with fresh ones of the given length and drops every chain. The length
     * must be a power of two so that mask = size - 1 can reach every slot.
     */
    private void allocate(int size) {
        this.size = 0;
        this.hashes = new int[size];
        this.entries = new NamedHashKey[size];
        this.tableShared = keysShared = false;
        this.mask = size - 1;
        this.bucketsIntact = true;
        this.overflow = null;
        this.overflowCount = 0;
        this.dirty = false;
    }

    /**
     * Adopts the other map's arrays only when it holds more keys than this one. If the other map
     * holds more than 6000 keys, this map is emptied to 64 slots instead. An equal or smaller size
     * leaves this map unchanged.
     */
    public synchronized void mergeFrom(IntArrayMap main) {
        if (main.size <= size) {
            return;
        }
        if (main.size > 6000) {
            allocate(64);
            return;
        }
        this.size = main.size;
        this.hashes = main.hashes;
        this.entries = main.entries;
        this.tableShared = this.keysShared = true;
        this.mask = main.mask;
        this.overflow = main.overflow;
        this.collisions = main.collisions;
        this.overflowCount = main.overflowCount;
    }

    public final NamedHashKey find(int[] key, int keyLength) {
        int hash = hash(key, keyLength);
        int ix = hash & this.mask;
        int val = this.hashes[ix];

        // Compares slot bits 8-31 with the hash's low 24 bits. The final left shift discards the
        // chain-index byte, so only hash bits decide the result.
        if ((((val >> 8) ^ hash) << 8) == 0) {
            NamedHashKey k = this.entries[ix];
            if (k == null) {
                return null;
            }
            if (k.matchesAll(key, keyLength)) {
            	return k;
            }
        } else {
            // A zero slot has neither an entry nor a chain, so the key is absent.
            if (val == 0) {
                return null;
            }
        }
        // The low byte is the chain index plus one; for example, byte 3 selects overflow[2].
        if ((val = val & 0xFF) > 0) {
            Bucket bucket = this.overflow[val - 1];
            if (bucket != null) {
                return bucket.findArray(hash, key, keyLength);
            }
        }
        return null; //missing
    }

    /**
     * keyLength must be at least 1 because key[0] is always read. For key {1, 2}: 1*31+2 = 33, and
     * both shift-xor steps leave 33 unchanged because it has no bits above bit 7.
     */
    public static final int hash(int[] key, int keyLength) {
        int hash = key[0];
    	for (int i = 1; i < keyLength; i++) {
    		hash = hash * 31 + key[i];
        }
    	hash ^= (hash >>> 16);
        hash ^= (hash >>> 8);
        
        return hash;
    }

    /**
     * Doubles the slot count, places primary entries first, and then replays every chain into the
     * new table. Chain indexes are rebuilt from zero.
     */
    public void rehash() {
        this.dirty = false;
        this.tableShared = false;

        int[] oldHashes = this.hashes;
        int oldSize = oldHashes.length;
        int size = oldSize + oldSize;

        // Beyond 65536 slots the table is not grown; every key is dropped and the existing arrays
        // are cleared in place.
        if (size > 65536) {
            this.size = 0;
            Arrays.fill(this.hashes, 0);
            Arrays.fill(this.entries, null);
            Arrays.fill(this.overflow, null);
            this.collisions = 0;
            this.overflowCount = 0; return;
        }

        this.hashes = new int[size];
        this.mask = size - 1;

        NamedHashKey[] oldEnts = this.entries;
        this.entries = new NamedHashKey[size];

        int count = 0;

        // Under the doubled mask, old slot i maps to either i or i + oldSize, so primary entries
        // never collide and are stored without any check.
        for (int i = 0; i < oldSize; ++i) {
            NamedHashKey key = oldEnts[i];
            if (key != null) {
                ++count;
                int ix = key.hashCode();
                int slot = ix & this.mask;
                this.entries[slot] = key;
                this.hashes[slot] = ix << 8;
            }
        }

        int oflow = this.overflowCount;
        if (oflow > 0) {
            this.collisions = 0;
            this.overflowCount = 0;
            this.bucketsIntact = false;
            Bucket[] oldBuckets = this.overflow;
            this.overflow = new Bucket[oldBuckets.length];
            for (int i = 0; i < oflow; ++i) {
                Bucket bucket = oldBuckets[i]; // start of chain
                while (bucket != null) {
                    ++count;
                    NamedHashKey currentKey = bucket.entry;
                    int ix = currentKey.hashCode();
                    int slot = ix & this.mask;
                    int val = this.hashes[slot];
                    if (this.entries[slot] == null) {
                        this.hashes[slot] = ix << 8;
                        this.entries[slot] = currentKey;
                    } else {
                        ++this.collisions;
                        int bix = (val & 0xFF);
                        if (bix == 0) { // no bucket yet?
                            // The low byte can name at most 255 chains, stored as 1 to 255. Once
                            // that many exist, the colliding key joins the shortest existing
                            // chain.
                            if (this.overflowCount <= 0xFE) { // room for another bucket?
                                bix = this.overflowCount++;
                                if (bix >= this.overflow.length) { // need to expand?
                                    this.growBuckets();
                                }
                            } else {
                                bix = this.findSmallestBucket();
                            }
                            this.hashes[slot] = (val & 0xFFFFFF00) | (bix + 1);
                        } else {
                            --bix;
                        }
                        this.overflow[bix] = new Bucket(currentKey,
                                this.overflow[bix]);
                    }

                    bucket = bucket.next;
                }
            }
            // Every key from the slots and the chains must reappear exactly once; this check runs
            // only when chains existed.
            if (count != this.size) {
                throw new RuntimeException("Internal error: count after rehash " + count + "; should be " + this.size);
            }
        }
    }

    /**
     * Returns the first chain of length 1 at once; otherwise it returns the index of the first
     * shortest chain. It returns -1 when overflowCount is 0, and each of the first overflowCount
     * elements must be non-null.
     */
    public int findSmallestBucket() {
        Bucket[] blocks = this.overflow;
        int minCount = Integer.MAX_VALUE;
        int minIx = -1;

        for (int i = 0, size = this.overflowCount; i < size; ++i) {
            int len = blocks[i].size();
            if (len < minCount) {
                if (len == 1) {
                    return i;
                }
                minCount = len;
                minIx = i;
            }
        }

        return minIx;
    }

    /**
     * Doubles the chain-head array and copies the existing heads to the same indexes, so indexes
     * stored in slot bytes stay valid.
     */
    public void growBuckets() {
        Bucket[] old = this.overflow;
        int len = old.length;

        this.overflow = new Bucket[len + len];
        System.arraycopy(old, 0, this.overflow, 0, len);
    }

    /**
     * Lengths 1 to 3 get fixed-field key classes. Any other length stores a fresh copy of the
     * first len ints, so later changes to val do not alter the key.
     */
    public static NamedHashKey create(int hash, String key, int[] val, int len) {
        switch (len) {
        case 1:
        	return new SingleIntKey(key, hash, val[0]);

        case 2:
        	return new IntPairKey(key, hash, val[0], val[1]);

        case 3:
        	return new TripleIntKey(key, hash,  val[0],val[1],val[2]);

        default:
        	break;
        }

        int[] temp = new int[len];
        for (int i = 0; i < len; i++) {
            temp[i] = val[i];
        }
        return new IntArrayKey(key, hash, temp, len);
    }
}
