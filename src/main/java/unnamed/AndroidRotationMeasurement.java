/*
 * An immutable rotation record that writes itself as JSON through
 * AndroidDeviceRotationStateAdapter and compares by value on logRecordTime, time and rotation, so
 * two records at the same instant with the same rotation are equal.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

/**
 * The device's screen rotation (Surface.ROTATION_*) at a sensor event time.
 */
public final class AndroidRotationMeasurement implements AndroidMeasurement {
	/**
	 * Shared by every instance; it is what getLogRecordType reports.
	 */
	private static LogRecordType measurementType = LogRecordType.ANDROID_DEVICE_ROTATION_STATE;

	protected final LogRecordTime logRecordTime;
	public final long time;
	public final int rotation;

	public AndroidRotationMeasurement(LogRecordTime logRecordTime, long time, int rotation) {
		this.logRecordTime = logRecordTime;
		this.time = time;
		this.rotation = rotation;
	}

	@Override
	public final LogRecordType getLogRecordType() {
		return measurementType;
	}

	@Override
	public final void writeJson(JsonWriter o) throws IOException {
		// Delegates so that the JSON layout is defined only in the adapter; the object's braces
		// are not written here.
		AndroidDeviceRotationStateAdapter.writeMeasurement(o, this);
	}

	@Override
	public final String toString() {
		return "AndroidRotationMeasurement [logRecordTime=" + logRecordTime + ", time=" + time + ", rotation=" + rotation + "]";
	}

	@Override
	public final int hashCode() {
		// Uses the same three fields as equals, which keeps equal records hashing alike.
		return Objects.hash(logRecordTime, time, rotation);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		AndroidRotationMeasurement other = (AndroidRotationMeasurement) obj;
		return time == other.time && rotation == other.rotation && Objects.equals(logRecordTime, other.logRecordTime);
	}
}
