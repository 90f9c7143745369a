/*
 * Base for int-sequence keys that carry a name and a precomputed hash, which hashCode returns
 * unchanged. Subclasses decide matching through matchesOne, matchesTwo and matchesAll. equals is
 * identity only, so two keys holding the same ints are still unequal.
 */
package unnamed;

public abstract class NamedHashKey {
	private String name;
    private int hash;

    protected NamedHashKey(String name, int hash) {
        this.hash = hash;
        this.name = name;
    }

    public final String getName() {
        return name;
    }
    
    public abstract boolean matchesOne(int key);
    public abstract boolean matchesTwo(int first, int second);
    public abstract boolean matchesAll(int[] key, int keyLength);

    @Override
    public String toString() {
    	return name;
    }
    
    @Override
    public final int hashCode() {
        return hash;
    }
    
    @Override
    public boolean equals(Object o) {
    	if (o == this) {
    		return true;
    	} else {
    		return false;
    	}
    }
}
