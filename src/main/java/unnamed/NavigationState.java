package unnamed;

/**
 * Where a NavigationManager is: loading its map (possibly with a start or a mockup waiting for the
 * load), idle, navigating, or playing a mockup.
 */
public enum NavigationState {
    LOADING,
    LOADING_NAVIGATION_TO_BE_STARTED,
    LOADING_MOCKUP_TO_BE_STARTED,
    IDLE,
    NAVIGATION_STARTED,
    MOCKUP_STARTED;

    /** Loading has finished. */
    public boolean isStarted() {
        return this == IDLE || this == NAVIGATION_STARTED || this == MOCKUP_STARTED;
    }

    /** Navigation or a mockup is running. */
    public boolean isRunning() {
        return this == NAVIGATION_STARTED || this == MOCKUP_STARTED;
    }

    /**
     * Only IDLE allows a start. Every loading state and every running state returns false.
     */
    public boolean canStart() {
        return this == IDLE;
    }

    /** Navigation runs, or starts once loading has finished. */
    public boolean isNavigating() {
        // Unlike isRunning, this counts a pending navigation start and excludes a mockup.
        return this == NAVIGATION_STARTED || this == LOADING_NAVIGATION_TO_BE_STARTED;
    }
}
