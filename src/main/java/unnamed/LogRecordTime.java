/*
 * Holds one receive time as a pair of values, wall-clock milliseconds since 1970 and a
 * System.nanoTime reading; two instances are equal only when both values match exactly.
 */
package unnamed;

public final class LogRecordTime implements Entity {
    public long receiveTimeMs1970;
    public long receiveTimeNs;

    public LogRecordTime(long receiveTimeMs1970, long receiveTimeNs) {
        this.receiveTimeMs1970 = receiveTimeMs1970;
        this.receiveTimeNs = receiveTimeNs;
    }

    public LogRecordTime() {
        // Captures the current time; the nanosecond reading has an arbitrary origin, so it only
        // means something as a difference against other readings in the same JVM.
        this.receiveTimeMs1970 = System.currentTimeMillis();
        this.receiveTimeNs = System.nanoTime();
    }

    @Override
    public final String toString() {
        return "LogRecordTime [receiveTimeMs1970=" + this.receiveTimeMs1970 + ", receiveTimeNs=" + this.receiveTimeNs + "]";
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by xoring its high and low halves, then combined with 31;
        // with both values 0 this gives (31 + 0) * 31 + 0 = 961.
        int i = (31 + (int) (this.receiveTimeMs1970 ^ (this.receiveTimeMs1970 >>> 32))) * 31;
        return i + (int) (this.receiveTimeNs ^ (this.receiveTimeNs >>> 32));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LogRecordTime other = (LogRecordTime) obj;
        if (this.receiveTimeMs1970 != other.receiveTimeMs1970) {
            return false;
        }
        if (this.receiveTimeNs != other.receiveTimeNs) {
            return false;
        }
        return true;
    }
}
