package unnamed;

/**
 * How much the SDK logs, from most to least.
 */
public enum LogLevel {
    /**
     * Reordering these constants changes their ordinals, which run from most to least verbose.
     */
    TRACE,
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
