/*
 * Holds one light-sensor reading as an immutable value made of a LogRecordTime, an event time and
 * the light level. getLogRecordType reports ANDROID_LIGHT. equals and hashCode compare all three
 * fields. writeJson hands serialization to AndroidLightMeasurementCodec.writeMeasurement.
 */
package unnamed;

import java.io.IOException;

/**
 * Android light sensor measurement
 *
 */
public final class AndroidLightMeasurement implements AndroidMeasurement {

	protected final LogRecordTime logRecordTime;
	public final long time;
	public final double light;

	public AndroidLightMeasurement(LogRecordTime logRecordTime, long time,
			double light) {
		super();
		this.logRecordTime = logRecordTime;
		this.light = light;
		this.time = time;
	}

	private static LogRecordType measurementType = LogRecordType.ANDROID_LIGHT;

	@Override
	public final LogRecordType getLogRecordType() {
		return measurementType;
	}

	@Override
	public final String toString() {
		return "AndroidLightMeasurement [logRecordTime=" + logRecordTime
				+ ", time=" + time + ", light=" + light + "]";
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		// Hashing the bit pattern of light keeps hashCode consistent with equals, which also
		// compares doubleToLongBits.
		temp = Double.doubleToLongBits(light);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
		// XOR of the upper and lower halves folds the long into an int: for time = 2^32 + 2, time
		// >>> 32 is 1 and the int cast keeps 2 ^ 1 = 3.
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
		AndroidLightMeasurement other = (AndroidLightMeasurement) obj;
		// Comparing bit patterns instead of using == makes NaN equal NaN and tells 0.0 from -0.0,
		// in step with hashCode.
		if (Double.doubleToLongBits(light) != Double.doubleToLongBits(other.light))
			return false;
		if (logRecordTime == null) {
			if (other.logRecordTime != null)
				return false;
		} else if (!logRecordTime.equals(other.logRecordTime))
			return false;
		if (time != other.time)
			return false;
		return true;
	}

	@Override
	public final void writeJson(JsonWriter o) throws IOException {
		AndroidLightMeasurementCodec.writeMeasurement(o, this);
	}
}
