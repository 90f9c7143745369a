package unnamed;

/** Two acceleration magnitude value together with their time. */
final class AccMagnitudePair {

    /** Reference to the first system accel value. */
    public final AccMagnitude first;

    /** Reference to the second system accel value. */
    public final AccMagnitude second;

    /**
     * Instantiates a new acceleration value pair.
     * 
     * @param first
     *            the first value
     * @param second
     *            the second value
     */
    public AccMagnitudePair(AccelerationBuffer accBuffer, AccMagnitude first,
            AccMagnitude second) {
        // The buffer argument is not stored. Neither sample is checked for null.
        this.first = first;
        this.second = second;
    }

}
