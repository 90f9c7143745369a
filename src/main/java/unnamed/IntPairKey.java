/*
 * Name-and-hash key over exactly two ints, compared field by field.
 */
package unnamed;

public final class IntPairKey extends NamedHashKey
{
    private int first;
    private int second;

    IntPairKey(String name, int hash, int a, int b) {
        super(name, hash);
        this.first = a;
        this.second = b;
    }

    /**
     * A two-int key never matches a single int, so this always returns false.
     */
    @Override
    public final boolean matchesOne(int id1) {
        return false;
    }

    @Override
    public final boolean matchesTwo(int id1, int id2) {
        return (id1 == this.first) && (id2 == this.second);
    }

    /**
     * The length check stops a longer array with a matching prefix from matching.
     */
    @Override
    public final boolean matchesAll(int[] key, int len) {
        return (len == 2) && (key[0] == this.first) && (key[1] == this.second);
    }
}
