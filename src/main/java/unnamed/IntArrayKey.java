/*
 * A NamedHashKey for a sequence of ids; it never matches through the one-id or two-id checks, only
 * through matchesAll.
 */
package unnamed;

public final class IntArrayKey extends NamedHashKey
{
    private int[] values;
    private int length;

    /**
     * The array is stored as given, without a copy, and only its first len entries count.
     */
    IntArrayKey(String name, int hash, int[] values, int len) {
        super(name, hash);
        this.values = values;
        this.length = len;
    }

    @Override
    public final boolean matchesOne(int id1) {
        return false;
    }

    @Override
    public final boolean matchesTwo(int id1, int id2) {
        return false;
    }

    @Override
    public final boolean matchesAll(int[] key, int len) {
        // Checking length first keeps the loop inside values; key must hold at least len entries.
        if (len != this.length) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (key[i] != this.values[i]) {
                return false;
            }
        }
        return true;
    }
}
