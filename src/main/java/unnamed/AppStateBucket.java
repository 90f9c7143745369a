package unnamed;

/**
 * This enum represents the different operating states the app can be in.
 */
public enum AppStateBucket {
    /** App state for when the app is in the foreground */
    FOREGROUND("FOREGROUND"),

    /** Background state after recent network and listener activity */
    BACKGROUND_HIGH("BACKGROUND_HIGH"),

    /** Background state after less recent network and listener activity */
    BACKGROUND_LOW("BACKGROUND_LOW"),

    /** Background state after no recent network or listener activity */
    BACKGROUND_SLEEP("BACKGROUND_SLEEP");

    /**
     * Returns a copy so that callers cannot change the shared values array.
     */
    public static AppStateBucket[] copyValues() {
        return values();
    }

    public static AppStateBucket fromName(String string) {
        // Throws IllegalArgumentException for an unknown name and NullPointerException for null.
        return Enum.valueOf(AppStateBucket.class, string);
    }

    private AppStateBucket(String name) {
        this.label = name;
    }

    public final String label;

    /**
     * Selects a background {@link AppStateBucket} for the current environment.
     *
     * @param lastNetworkSuccess time of the last successful network action, in ms
     * @param lastListenerUpdate time of the last listener update, in ms
     * @return {@link AppStateBucket} that matches the current environment
     */
    public static AppStateBucket selectBucket(final long lastNetworkSuccess, final long lastListenerUpdate) {

        final NavigationSettings settings = NavigationSettings.getInstance();
        // Settings are in seconds and converted to milliseconds, e.g. 30 s becomes 30000 ms.
        final long highMaxNetworkLimit = (long) (1000L * settings.highMaxNetworkLimitInSec);
        final long highMaxBackgroundLimit = (long) (1000L * settings.highMaxBackgroundLimitInSec);
        final long lowMaxNetworkLimit = (long) (1000L * settings.lowMaxNetworkLimitInSec);
        final long lowMaxBackgroundLimit = (long) (1000L * settings.lowMaxBackgroundLimitInSec);

        final long currentTime = System.currentTimeMillis();
        // A future last time gives a negative difference, which counts as recent.
        final long networkDifference = currentTime - lastNetworkSuccess;
        final long listenerDifference = currentTime - lastListenerUpdate;

        // Both thresholds must hold for HIGH, otherwise the LOW pair is tried; if neither passes
        // the result is SLEEP. This never returns FOREGROUND.
        if (networkDifference < highMaxNetworkLimit && listenerDifference < highMaxBackgroundLimit) {
            return AppStateBucket.BACKGROUND_HIGH;
        } else if (networkDifference < lowMaxNetworkLimit && listenerDifference < lowMaxBackgroundLimit) {
            return AppStateBucket.BACKGROUND_LOW;
        } else {
            return AppStateBucket.BACKGROUND_SLEEP;
        }
    }

}
