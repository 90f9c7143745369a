/*
 * Describes the JSON container a reader or writer is in by a type code (root, array or object) and
 * an index; the helpers test the code or turn it into a name.
 */
package unnamed;

public abstract class JsonStreamContext {
    protected static final int TYPE_ROOT = 0;
    protected static final int TYPE_ARRAY = 1;
    protected static final int TYPE_OBJECT = 2;
    public int type;
    public int index;

    public final boolean isArray() {
        return type == TYPE_ARRAY;
    }

    public final boolean isRootContext() {
        return type == TYPE_ROOT;
    }

    public final boolean isObject() {
        return type == TYPE_OBJECT;
    }

    public final String getTypeDesc() {
        switch (type) {
        case TYPE_ROOT: return "ROOT";
        case TYPE_ARRAY: return "ARRAY";
        case TYPE_OBJECT: return "OBJECT";
        }
        return "?";
    }

    public final int getCurrentIndex() {
        // A negative index reads as 0, so -1 returns 0.
        if (index < 0) {
            return 0;
        }
        
        return index;
    }

}
