/*
 * Static logging gate that forwards verbose and debug messages to a SimpleLogger only when the
 * matching flag is on.
 */
package unnamed;

public final class Logger {
    private static int level;
    public static boolean verboseEnabled;
    public static boolean debugEnabled;
    private static SimpleLogger logWriter;

    static {
        // With level 3 neither test passes, so verbose and debug output are both off unless code
        // sets the public flags.
        level = 3;
        // A lower level enables more output
        Logger.verboseEnabled = level <= 2;
        Logger.debugEnabled = level <= 1;
        Logger.logWriter = new SimpleLogger();
    }

    public static void verbose(final String message) {
        if (Logger.verboseEnabled) {
            // Level 2 marks verbose messages; this untagged form passes a null tag.
            Logger.logWriter.log(2, null, message, null);
        }
    }

    public static void verbose(final String tag, final String message) {
        if (Logger.verboseEnabled) {
            Logger.logWriter.log(2, tag, message, null);
        }
    }

    public static void debug(final String tag, final String message) {
        if (Logger.debugEnabled) {
            // Level 1 marks debug messages.
            Logger.logWriter.log(1, tag, message, null);
        }
    }
}
