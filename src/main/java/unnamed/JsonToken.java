package unnamed;

/**
 * The kinds of token a JsonReader stands on.
 */
public enum JsonToken {
    /**
     * Names must match jackson-core's token names, because UTF8StreamParser maps tokens by name.
     */
    NOT_AVAILABLE,
    START_OBJECT,
    END_OBJECT,
    START_ARRAY,
    END_ARRAY,
    FIELD_NAME,
    VALUE_EMBEDDED_OBJECT,
    VALUE_STRING,
    VALUE_NUMBER_INT,
    VALUE_NUMBER_FLOAT,
    VALUE_TRUE,
    VALUE_FALSE,
    VALUE_NULL
}
