package unnamed;

import java.io.IOException;

/**
 * The measurements collected from the device's magnetic field sensor.
 */
public class MagnetometerMeasurement implements Entity {

    /**
     * Arrival time of the measurement.
     */
    protected final LogRecordTime logRecordTime;

    /**
     * Timestamp of the magentometer measurement.
     */
    public final long time;

    /**
     * The component measurements.
     */
    public final double magneticX, magneticY, magneticZ;

    /**
     * Constructs a MagnetometerMeasurement from the specified component measurements.
     *
     * @param logTime
     *            arrival time
     * @param time
     *            timestamp
     * @param magneticX
     *            the observed x component
     * @param magneticY
     *            the observed y component
     * @param magneticZ
     *            the observed z component
     */
    public MagnetometerMeasurement(final LogRecordTime logTime, final long time, final double magneticX, final double magneticY,
                                   final double magneticZ) {
        this.logRecordTime = logTime;
        this.magneticX = magneticX;
        this.magneticY = magneticY;
        this.magneticZ = magneticZ;
        this.time = time;
    }

    /**
     * Creates a new event that is a copy of the specified event.
     *
     * @param other
     *            the event to copy
     */
    public MagnetometerMeasurement(final MagnetometerMeasurement other) {
        // The copy shares the same LogRecordTime reference with the source.
        logRecordTime = other.logRecordTime;
        magneticX = other.magneticX;
        magneticY = other.magneticY;
        magneticZ = other.magneticZ;
        time = other.time;
    }

    @Override
    public String toString() {
        return "MagnetometerMeasurement [logRecordTime=" + logRecordTime + ", time=" + time + ", x=" + magneticX + ", y=" + magneticY
                + ", z=" + magneticZ + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
        // Folds the 64-bit time into an int by XOR-ing its high and low halves.
        result = prime * result + (int) (time ^ (time >>> 32));
        long temp;
        temp = Double.doubleToLongBits(magneticX);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(magneticY);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(magneticZ);
        result = prime * result + (int) (temp ^ (temp >>> 32));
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
        final MagnetometerMeasurement other = (MagnetometerMeasurement) obj;
        if (logRecordTime == null) {
            if (other.logRecordTime != null)
                return false;
        } else if (!logRecordTime.equals(other.logRecordTime))
            return false;
        if (time != other.time)
            return false;
        // Uses bit-pattern comparison so that NaN components compare equal, consistent with
        // hashCode.
        if (Double.doubleToLongBits(magneticX) != Double.doubleToLongBits(other.magneticX))
            return false;
        if (Double.doubleToLongBits(magneticY) != Double.doubleToLongBits(other.magneticY))
            return false;
        if (Double.doubleToLongBits(magneticZ) != Double.doubleToLongBits(other.magneticZ))
            return false;
        return true;
    }

    /**
     * Final, so every subclass serialises with the same five fields.
     */
    public final void writeJson(final JsonWriter writer) throws IOException {
        new MagnetometerMeasurementCodec().writeMeasurement(writer, this);
    }
}
