/*
 * Immutable chain of strings for interner slots whose primary entry is taken. matches scans this
 * node and then each following one for a string equal to a char range.
 */
package unnamed;

final class StringBucket {
    final StringBucket next;
    final String value;

    public StringBucket(String symbol, StringBucket next) {
        this.value = symbol;
        this.next = next;
    }

    /**
     * Returns the first string in chain order whose length is len and whose chars equal
     * buffer[offset] to buffer[offset+len-1], else null. intern calls it only with len of at least
     * 1.
     */
    public final String matches(char[] buffer, int offset, int len) {
        String curr = this.value;
        StringBucket bucket = this.next;

        while (true) {
            if (curr.length() == len) {
                int i = 0;
                do {
                    if (curr.charAt(i) != buffer[offset + i]) {
                        break;
                    }
                } while (++i < len);
                if (i == len) {
                	return curr;
                }
            }
            if (bucket == null) {
            	return null;
            }
            curr = bucket.value;
            bucket = bucket.next;
        }
    }
}
