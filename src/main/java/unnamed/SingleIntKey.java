/*
 * Name-and-hash key over a single int.
 */
package unnamed;

public final class SingleIntKey extends NamedHashKey
{
    /**
     * Shared instance with an empty name, hash 0 and value 0, returned by empty().
     */
    private static SingleIntKey EMPTY = new SingleIntKey("", 0, 0);

    private int value;

    SingleIntKey(String name, int entityHash, int a) {
        super(name, entityHash);
        this.value = a;
    }

    public final static SingleIntKey empty() {
        return EMPTY;
    }
    
    @Override
    public final boolean matchesOne(int id) {
        return (id == this.value);
    }

    /**
     * A one-int key matches a pair only when the second int is 0; for value 5, the pair (5, 0)
     * matches but (5, 1) does not.
     */
    @Override
    public final boolean matchesTwo(int id1, int id2) {
        return (id1 == this.value) && (id2 == 0);
    }

    @Override
    public final boolean matchesAll(int[] key, int keyLength) {
        return (keyLength == 1) && (key[0] == this.value);
    }
}
