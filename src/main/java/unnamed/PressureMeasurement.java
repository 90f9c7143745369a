package unnamed;

import java.io.IOException;

/**
 * A measurement collected from the device's pressure sensor.
 */
public class PressureMeasurement implements Entity {

    /**
     * Arrival time of the measurement.
     */
    protected final LogRecordTime logRecordTime;

    /**
     * Timestamp of the pressure measurement.
     */
    public final long time;

    /**
     * The measured pressure.
     */
    public final double pressure;

    /**
     * Constructs a PressureMeasurement from the specified component measurement.
     * 
     * @param logTime
     *            arrival time
     * @param time
     *            timestamp
     * @param pressure
     *            the pressure measurement
     */
    public PressureMeasurement(final LogRecordTime logTime, final long time, final double pressure) {
        this.logRecordTime = logTime;
        this.pressure = pressure;
        this.time = time;
    }

    /**
     * Creates a new event that is a copy of the specified event.
     *
     * @param other
     *            the event to copy
     */
    public PressureMeasurement(final PressureMeasurement other) {
        // Copies the LogRecordTime reference, not a deep copy.
        logRecordTime = other.logRecordTime;
        pressure = other.pressure;
        time = other.time;
    }

    @Override
    public String toString() {
        return "PressureMeasurement [logRecordTime=" + logRecordTime + ", time=" + time + ", pressure=" + pressure + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
        long temp;
        temp = Double.doubleToLongBits(pressure);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        // Time is hashed after pressure, in the same order equals compares them.
        result = prime * result + (int) (time ^ (time >>> 32));
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final PressureMeasurement other = (PressureMeasurement) obj;
        if (logRecordTime == null) {
            if (other.logRecordTime != null)
                return false;
        } else if (!logRecordTime.equals(other.logRecordTime))
            return false;
        // Bit-pattern comparison: NaN equals NaN, and 0.0 differs from -0.0.
        if (Double.doubleToLongBits(pressure) != Double.doubleToLongBits(other.pressure))
            return false;
        if (time != other.time)
            return false;
        return true;
    }

    /**
     * Final so subclasses keep the same JSON form.
     */
    public final void writeJson(final JsonWriter writer) throws IOException {
        new PressureMeasurementAdapter().writeMeasurement(writer, this);
    }
}
