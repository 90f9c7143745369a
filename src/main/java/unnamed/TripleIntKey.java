/*
 * A named hash key for exactly three ints: one- and two-int lookups never match it, and matchesAll
 * needs len 3 and equal values in order, so {4, 7, 9} matches a key built from 4, 7, 9 but not
 * from 9, 7, 4.
 */
package unnamed;

public final class TripleIntKey extends NamedHashKey
{
    private int first;
    private int second;
    private int third;

    TripleIntKey(String name, int hash, int a, int b, int c) {
        super(name, hash);
        this.first = a;
        this.second = b;
        this.third = c;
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
        return (len == 3) && (key[0] == this.first) && (key[1] == this.second) && (key[2] == this.third);
    }
}
