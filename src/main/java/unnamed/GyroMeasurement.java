/*
 * Holds one gyroscope sample: a log record time, an event time and angular rates about three axes,
 * all fixed at construction. Equality and hashing cover all five fields. JSON output is delegated
 * to GyroMeasurementBuilder, so the field names written there match the ones it reads back.
 */
package unnamed;

import java.io.IOException;

public class GyroMeasurement implements Entity {
    
    protected final LogRecordTime logRecordTime;
    public final long time;
    
    /** angular rate around x-axis */
    public final double rateX;
    /** angular rate around y-axis */
    public final double rateY;
    /** angular rate around z-axis */
    public final double rateZ;
    
    public GyroMeasurement(LogRecordTime time, long eventTime, double x, double y, double z) {
        this.logRecordTime = time;
        this.time = eventTime;
        this.rateX = x;
        this.rateY = y;
        this.rateZ = z;
    }
    
    /**
     * Copies every field, which lets subclasses such as IosGyroMeasurement wrap an existing
     * sample; the log record time reference is shared, not duplicated.
     */
    public GyroMeasurement(GyroMeasurement g) {
        this.logRecordTime = g.logRecordTime;
        this.time = g.time;
        this.rateX = g.rateX;
        this.rateY = g.rateY;
        this.rateZ = g.rateZ;
    }
    
    @Override
    public String toString() {
        return "GyroMeasurement [logRecordTime=" + logRecordTime + ", time=" + time + ", x=" + rateX + ", y=" + rateY +
                   ", z=" + rateZ + "]";
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
        // The long time is folded to an int by XORing its high and low 32-bit halves; the doubles
        // below are folded the same way after doubleToLongBits.
        result = prime * result + (int) (time ^ (time >>> 32));
        long temp;
        temp = Double.doubleToLongBits(rateX);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(rateY);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(rateZ);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class check means a GyroMeasurement and an IosGyroMeasurement with identical
        // values are not equal.
        if (getClass() != obj.getClass())
            return false;
        GyroMeasurement other = (GyroMeasurement) obj;
        if (logRecordTime == null) {
            if (other.logRecordTime != null)
                return false;
        } else if (!logRecordTime.equals(other.logRecordTime))
            return false;
        if (time != other.time)
            return false;
        // Bit-pattern comparison makes NaN equal to NaN but 0.0 unequal to -0.0, matching the
        // hashing above.
        if (Double.doubleToLongBits(rateX) != Double.doubleToLongBits(other.rateX))
            return false;
        if (Double.doubleToLongBits(rateY) != Double.doubleToLongBits(other.rateY))
            return false;
        if (Double.doubleToLongBits(rateZ) != Double.doubleToLongBits(other.rateZ))
            return false;
        return true;
    }
    
    public final void writeJson(JsonWriter writer) throws IOException {
        GyroMeasurementBuilder.writeJson(writer, this);
    }
}
