/*
 * Maps char ranges to shared String instances through an open hash table. strings[hash & mask]
 * holds one string per slot, and buckets[slot >> 1] chains the rest, so each pair of neighboring
 * slots shares one chain. A fork starts out sharing its parent's arrays and copies them on its
 * first insert, and dirty marks that it owns the copies. flush hands a fork's table back to its
 * parent through mergeFrom. The table doubles once count reaches three quarters of its slots.
 */
package unnamed;

import java.util.Arrays;

public final class StringInterner {
    private static StringInterner DEFAULT = new StringInterner();

    /**
     * Forks the static root without recording a parent, so flush on the result never merges back;
     * its first insert copies the root's arrays.
     */
    public static StringInterner createDefault() {
    	return new StringInterner(null, true, true,
    			DEFAULT.strings, DEFAULT.buckets, DEFAULT.count);
    }

    private String[] strings;
    private StringBucket[] buckets;
    private int mask;
    private int threshold;
    private boolean canonicalize;
    private boolean interning;
    private StringInterner parent;
    private int count;
	private boolean dirty;

	private StringInterner () {
		this.interning = true;
		this.canonicalize = true;
		this.dirty = true;
		// dirty starts true, so the root writes into its own arrays without copying them first.
		allocate(64);
	}

    /**
     * Builds 64 slots and 32 chain heads, one per pair of slots, with threshold 48, which is three
     * quarters of 64.
     */
    private void allocate(int size) {
		this.strings = new String[64];
		this.buckets = new StringBucket[32];
		this.mask = 63;
		this.count = 0;
		this.threshold = 48;
	}

	private StringInterner(StringInterner parent,
    		boolean interning, boolean canonicalize, String[] strings,
    		StringBucket[] buckets, int count) {
        this.strings = strings;
        this.buckets = buckets;
        this.count = count;
        // Does scale with initial size
        this.threshold = strings.length - (strings.length >> 2);
        this.mask = strings.length - 1;
        this.canonicalize = canonicalize;
        this.interning = interning;
        this.dirty = false;
        this.parent = parent;
	}

    /**
     * The child shares this table's arrays and records this table as parent, so flush can merge it
     * back.
     */
    public final synchronized StringInterner fork(boolean interning, boolean canonicalize) {
    	return new StringInterner(
    			this, interning, canonicalize,
    			this.strings, this.buckets, this.count);
    }

    /**
     * Adopts a child's arrays when the child holds more strings. A child with more than 12000
     * strings is not adopted, and this table is reset to 64 empty slots. Clearing dirty makes this
     * table's next insert copy the arrays rather than change ones the child still holds.
     */
    private synchronized void mergeFrom(StringInterner symbols) {
        if (symbols.count > 12000) {
        	allocate(64);
        } else if (symbols.count > this.count) {
        	this.strings = symbols.strings;
        	this.buckets = symbols.buckets;
        	this.count = symbols.count;
        	this.threshold = symbols.threshold;
        	this.mask = symbols.mask;
        } else { return; }
        this.dirty = false;
    }

    /**
     * Does nothing until an insert has made this table's arrays its own, and does nothing for a
     * table without a parent.
     */
    public final void flush() {
        if (!this.dirty) {
            return;
		}
        if (this.parent != null) {
        	this.parent.mergeFrom(this);
        	this.dirty = false;
        }
    }

    /**
     * The hash must equal hashString of the same chars, because rehash re-places strings with
     * hashString. For example, "ab" gives 97*31+98 = 3105, which selects slot 33 with mask 63 and
     * chain 16.
     */
    public final String intern(char[] buffer, int start, int len, int hash) {
        // An empty or negative length returns the literal empty string without touching the table.
        if (len <= 0) {
            return "";
        }

        // With interning off, each call builds a new String and stores nothing.
        if (!this.interning) {
        	return new String(buffer, start, len);
        }

        int ix = hash & this.mask;

        String entry = this.strings[ix];
        if (entry != null) {
            if (entry.length() == len) {
                int match = 0;
                do {
                    if (entry.charAt(match) != buffer[start + match]) {
                        break;
                    }
                } while (++match < len);
                if (match == len) {
                	return entry;
                }
            }
            // Slots 2k and 2k+1 share chain k, so matches compares full content and not slot
            // position.
            StringBucket bucket = this.buckets[ix >> 1];
            if (bucket != null) {
                entry = bucket.matches(buffer, start, len);
                if (entry != null) {
                    return entry;
                }
            }
        }
        // The first insert after a fork or merge copies both arrays, leaving the shared ones
        // untouched; the growth check is skipped on that call. Prepending builds new nodes, so
        // chains that are still shared stay unchanged.
        if (!this.dirty) {
            String[] oldStrings = this.strings;
            int size = oldStrings.length;
            this.strings = new String[size];
            System.arraycopy(oldStrings, 0, this.strings, 0, size);
            StringBucket[] oldBuckets = this.buckets;
            size = oldBuckets.length;
            this.buckets = new StringBucket[size];
            System.arraycopy(oldBuckets, 0, this.buckets, 0, size);
            this.dirty = true;
        } else {
            if (count >= threshold) { // grow once three quarters full
                this.rehash();
                // The mask changed during rehash, so the slot is recomputed from the range's hash.
                ix = hash & this.mask;
            }
        }

        // count includes strings stored in chains, not just those in slots.
        ++this.count;
        entry = new String(buffer, start, len);
        // With canonicalize set, the new String is replaced by the instance that
        // InternCache.instance.intern returns for it.
        if (canonicalize) {
        	entry = com.fasterxml.jackson.core.util.InternCache.instance.intern(entry);
        }

        if (this.strings[ix] == null) {
            this.strings[ix] = entry;
        } else {
            int bix = ix >> 1;
            this.buckets[bix] = new StringBucket(entry, this.buckets[bix]);
        }
        return entry;
    }

    /**
     * The same 31-multiplier polynomial as String.hashCode, taken over buffer[0] to buffer[len-1];
     * for example, "ab" gives 3105.
     */
    private static int hashChars(char[] buffer, int len) {
        int hash = buffer[0];

        for (int i = 1; i < len; ++i) {
            hash = (hash * 31) + buffer[i];
        }

        return hash;
    }

    /**
     * Equals key.hashCode() for a non-empty key.
     */
    private static int hashString(String key) {
        int hash = key.charAt(0);

        for (int i = 1, len = key.length(); i < len; ++i) {
            hash = (hash * 31) + key.charAt(i);
        }
        return hash;
    }

    /**
     * Doubles both the slots and the chain heads and doubles the threshold, so 64 slots become 128
     * with threshold 48 raised to 96. Every string from the old slots and chains is then re-placed
     * by hashString.
     */
    private void rehash() {
        int size = this.strings.length;
        int newSize = size + size;
        String[] oldSyms;
        StringBucket[] oldBuckets;

        // Past 65536 slots nothing is kept: every string is dropped and both arrays are cleared in
        // place.
        if (newSize > 65536) {
            this.count = 0;
            Arrays.fill(this.strings, null);
            Arrays.fill(this.buckets, null);
            this.dirty = true;
            return;
        }
        
        oldSyms = this.strings;
        oldBuckets = this.buckets;
        this.strings = new String[newSize];
        this.buckets = new StringBucket[newSize >> 1];
        this.mask = newSize - 1;
        this.threshold += threshold;
        int count = 0;

        for (int i = 0; i < size; ++i) {
            String symbol = oldSyms[i];
            if (symbol != null) {
                ++count;
                int index = hashString(symbol) & mask;
                if (this.strings[index] == null) {
                    this.strings[index] = symbol;
                } else {
                    int bix = (index >> 1);
                    this.buckets[bix] = new StringBucket(symbol, this.buckets[bix]);
                }
            }
        }

        // The old chain-head array has half as many elements as the old slot array, so size is
        // halved before walking it.
        size >>= 1;
        for (int i = 0; i < size; ++i) {
        	StringBucket next = oldBuckets[i];
            while (next != null) {
                ++count;
                String symbol = next.value;
                int index = hashString(symbol) & this.mask;
                if (this.strings[index] == null) {
                    this.strings[index] = symbol;
                } else {
                    int bix = (index >> 1);
                    this.buckets[bix] = new StringBucket(symbol, this.buckets[bix]);
                }
                next = next.next;
            }
        }
        // The strings re-placed from slots and chains must total count exactly; otherwise an Error
        // is thrown.
        if (count != this.count) {
            throw new Error("Internal error on SymbolTable.rehash(): had " + this.count + " entries; now have " + count + ".");
        }
    }
}
