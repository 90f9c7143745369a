package unnamed;

/**
 * Stores the time and value of an magnitude acceleration measurement.
 * 
 * 
 */
final class AccMagnitude {

    /** The time in nanoseconds. */
    public final long timeInNano;

    /** The magnitude acceleration value. */
    public final double accMagnitude;

    /**
     * Instantiates a new acceleration value.
     * 
     * @param timeInNano
     *            the time in nanoseconds
     * @param accMagnitude
     *            the acceleration magnitude
     */
    public AccMagnitude(AccelerationBuffer accBuffer, long timeInNano,
            double accMagnitude) {
        // The buffer argument is not stored. Only the timestamp and magnitude are kept, and both
        // are final.
        this.timeInNano = timeInNano;
        this.accMagnitude = accMagnitude;
    }

    @Override
    public String toString() {
        return "AccMagnitude [timeInNano=" + timeInNano + ", accMagnitude="
                + accMagnitude + "]";
    }

}
