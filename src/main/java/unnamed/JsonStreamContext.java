package unnamed;

public abstract class JsonStreamContext {
    protected static final int TYPE_ROOT = 0;
    protected static final int TYPE_ARRAY = 1;
    protected static final int TYPE_OBJECT = 2;
    public int type;
    public int index;

    /**
     * These checks use the literal values of TYPE_ARRAY, TYPE_ROOT and TYPE_OBJECT, so keep them
     * in step with the constants.
     */
    public final boolean isArray() {
        return type == 1;
    }

    public final boolean isRootContext() {
        return type == 0;
    }

    public final boolean isObject() {
        return type == 2;
    }

    public final String getTypeDesc() {
        switch (type) {
        case TYPE_ROOT: return "ROOT";
        case TYPE_ARRAY: return "ARRAY";
        case TYPE_OBJECT: return "OBJECT";
        }
        // Any type outside 0..2 gives "?".
        return "?";
    }

    public final int getCurrentIndex() {
        // Negative index values are reported as 0.
        if (index < 0) {
            return 0;
        }
        
        return index;
    }

}
