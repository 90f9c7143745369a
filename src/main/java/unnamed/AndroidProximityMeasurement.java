/*
 * Holds one proximity-sensor reading as an immutable value made of a LogRecordTime, an event time
 * and the proximity value. getLogRecordType reports ANDROID_PROXIMITY. equals and hashCode compare
 * all three fields. writeJson delegates to AndroidProximityMeasurementCodec.writeMeasurement.
 */
package unnamed;

import java.io.IOException;

/**
 * Android proximity sensor measurement
 *
 */
public final class AndroidProximityMeasurement implements AndroidMeasurement {

	protected final LogRecordTime logRecordTime;
	public final long time;
	public final double proximity;

	public AndroidProximityMeasurement(LogRecordTime logRecordTime, long time,
			double proximity) {
		super();
		this.logRecordTime = logRecordTime;
		this.proximity = proximity;
		this.time = time;
	}

	private static LogRecordType measurementType = LogRecordType.ANDROID_PROXIMITY;

	@Override
	public final LogRecordType getLogRecordType() {
		return measurementType;
	}

	@Override
	public final String toString() {
		return "AndroidProximityMeasurement [logRecordTime=" + logRecordTime
				+ ", time=" + time + ", proximity=" + proximity + "]";
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
		long temp;
		// The proximity double enters the hash through its bit pattern, the same form that equals
		// compares.
		temp = Double.doubleToLongBits(proximity);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// Folds the long into an int: for time = 2^32 + 5, time >>> 32 is 1 and the int cast keeps
		// 5 ^ 1 = 4.
		result = prime * result + (int) (time ^ (time >>> 32));
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AndroidProximityMeasurement other = (AndroidProximityMeasurement) obj;
		if (logRecordTime == null) {
			if (other.logRecordTime != null)
				return false;
		} else if (!logRecordTime.equals(other.logRecordTime))
			return false;
		// Bit-pattern comparison treats NaN as equal to NaN and 0.0 as different from -0.0,
		// consistent with hashCode.
		if (Double.doubleToLongBits(proximity) != Double
				.doubleToLongBits(other.proximity))
			return false;
		if (time != other.time)
			return false;
		return true;
	}

	@Override
	public final void writeJson(JsonWriter o) throws IOException {
		AndroidProximityMeasurementCodec.writeMeasurement(o, this);
	}
}
