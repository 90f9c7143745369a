/*
 * Holds one accelerometer sample as final fields: a log record time, an event time and x, y and z
 * accelerations. It compares and hashes by value. JSON output goes through
 * AccelerometerMeasurementBuilder.write, which uses the same keys that the builder's readField
 * accepts.
 */
package unnamed;

import java.io.IOException;

public class AccelerometerMeasurement implements Entity {
    protected final LogRecordTime logRecord;
    public final long time;
    public final double xAcceleration;
    public final double yAcceleration;
    public final double zAcceleration;

    public AccelerometerMeasurement(LogRecordTime logRecord, long time, double xAcceleration, double yAcceleration, double zAcceleration) {
        this.logRecord = logRecord;
        this.xAcceleration = xAcceleration;
        this.yAcceleration = yAcceleration;
        this.zAcceleration = zAcceleration;
        this.time = time;
    }

    /**
     * Copy constructor that shares the logRecord reference rather than cloning it; the primitive
     * fields are copied by value.
     */
    public AccelerometerMeasurement(AccelerometerMeasurement other) {
        this.logRecord = other.logRecord;
        this.xAcceleration = other.xAcceleration;
        this.yAcceleration = other.yAcceleration;
        this.zAcceleration = other.zAcceleration;
        this.time = other.time;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("AccelerometerMeasurement [logRecordTime=");
        sb.append(this.logRecord);
        sb.append(", time=").append(this.time);
        sb.append(", x=").append(this.xAcceleration);
        sb.append(", y=").append(this.yAcceleration);
        sb.append(", z=").append(this.zAcceleration);
        sb.append("]");
        return sb.toString();
    }

    /**
     * The hash starts at 31 plus the log record hash (0 when null), then multiplies by 31 and
     * folds in time and each component. Each double goes through doubleToLongBits, with its upper
     * and lower 32 bits xored, so the hash agrees with equals on NaN and signed zero.
     */
    public int hashCode() {
        int result = 31 + (this.logRecord == null ? 0 : this.logRecord.hashCode());
        result = result * 31 + (int) (this.time ^ (this.time >>> 32));


        long temp = Double.doubleToLongBits(this.xAcceleration);
        result = result * 31 + (int) (temp ^ (temp >>> 32));
        long temp2 = Double.doubleToLongBits(this.yAcceleration);
        result = result * 31 + (int) (temp2 ^ (temp2 >>> 32));
        long temp3 = Double.doubleToLongBits(this.zAcceleration);

        return (result * 31 + (int) (temp3 ^ (temp3 >>> 32)));
    }

    /**
     * Compares the bit patterns of the doubles, so NaN equals NaN but 0.0 differs from -0.0.
     * Because of the getClass check, a plain AccelerometerMeasurement never equals an
     * AndroidAccelerometerMeasurement, even when every field matches.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        AccelerometerMeasurement other = (AccelerometerMeasurement) o;
        if (this.logRecord == null) {
            if (other.logRecord != null) {
                return false;
            }
        } else if (!this.logRecord.equals(other.logRecord)) {
            return false;
        }
        if (this.time != other.time) {
            return false;
        }
        if (Double.doubleToLongBits(this.xAcceleration) != Double.doubleToLongBits(other.xAcceleration)) {
            return false;
        }
        if (Double.doubleToLongBits(this.yAcceleration) != Double.doubleToLongBits(other.yAcceleration)) {
            return false;
        }
        if (Double.doubleToLongBits(this.zAcceleration) != Double.doubleToLongBits(other.zAcceleration)) {
            return false;
        }
        return true;
    }

    /**
     * Writes fields only, so the caller must already have opened the enclosing JSON object.
     */
    public final void writeJson(JsonWriter writer) throws IOException {
        AccelerometerMeasurementBuilder.write(writer, this);
    }
}
