/*
 * An immutable heading record that writes itself as JSON through AndroidHeadingBuilder and
 * compares by value on logRecordTime, heading and quality.
 */
package unnamed;

import com.dorvofen.location.ConfidenceLevel;
import java.io.IOException;
import java.util.Objects;

/**
 * Heading estimate, in radians, with its quality, as logged by the navigation manager.
 */
public final class HeadingMeasurement implements AndroidMeasurement {
	private static LogRecordType measurementType = LogRecordType.ANDROID_HEADING;

	protected final LogRecordTime logRecordTime;
	public final double heading;
	public final ConfidenceLevel quality;

	public HeadingMeasurement(LogRecordTime logRecordTime, double heading, ConfidenceLevel quality) {
		this.logRecordTime = logRecordTime;
		this.heading = heading;
		this.quality = quality;
	}

	@Override
	public final LogRecordType getLogRecordType() {
		return measurementType;
	}

	@Override
	public final void writeJson(JsonWriter o) throws IOException {
		AndroidHeadingBuilder.writeMeasurement(o, this);
	}

	@Override
	public final String toString() {
		return "HeadingMeasurement [logRecordTime=" + logRecordTime + ", heading=" + heading + ", quality=" + quality + "]";
	}

	@Override
	public final int hashCode() {
		// Objects.hash boxes heading into a Double, whose hash is built from the same bits that
		// equals compares.
		return Objects.hash(logRecordTime, heading, quality);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		HeadingMeasurement other = (HeadingMeasurement) obj;
		// Comparing doubleToLongBits makes NaN equal to NaN and 0.0 unequal to -0.0, matching
		// Double.hashCode, so the equals and hashCode contract holds.
		return Double.doubleToLongBits(heading) == Double.doubleToLongBits(other.heading)
				&& Objects.equals(logRecordTime, other.logRecordTime) && quality == other.quality;
	}
}
