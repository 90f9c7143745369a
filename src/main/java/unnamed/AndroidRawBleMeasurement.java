/*
 * Represents one raw BLE scan result as both an Android log record and a LocationMeasurement. It
 * keeps the LogRecordTime, the advertised name, the address, the RSSI, the type and the raw
 * scan-record bytes. The location side builds the source from the name and address, reports the
 * BeaconName type, uses the record's receive time as the timestamp and returns the RSSI as a
 * Double. Only logRecordTime is final, and the constructor stores the scanRecord array reference
 * as given. Both the array contents and the non-final fields can therefore change after
 * construction.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * Android raw BLE result from scanning for BLE beacons. Each instance includes
 * an overall time stamp, the advertised BLE name, BLE address, and RSSI.
 */
public final class AndroidRawBleMeasurement implements AndroidMeasurement, LocationMeasurement {
	protected final LogRecordTime logRecordTime;
	public String name;
	/**
	 * Package access lets AndroidRawBleMeasurementCodec read address, rssi, type and scanRecord
	 * directly when writing.
	 */
	String address;
  int rssi;
	int type;
  byte[] scanRecord;

	public AndroidRawBleMeasurement(LogRecordTime logRecordTime, String name,
			String address, int rssi, int type, byte[] scanRecord) {
		super();
		this.logRecordTime = logRecordTime;
		this.name = name;
		this.address = address;
		this.rssi = rssi;
		this.type = type;
		this.scanRecord = scanRecord;
	}

	@Override
	public final boolean isIos() {
		return OsType.ANDROID.equals(OsType.IOS);
	}

	@Override
	public final boolean isAndroid() {
		return OsType.ANDROID.equals(OsType.ANDROID);
	}

	@Override
	public final Long getTimestamp() {
		// logRecordTime is dereferenced, so a null record time throws NullPointerException here.
		return logRecordTime.receiveTimeNs;
	}

	@Override
	public final QuantityIdentifier getSource() {
		// Joins the name and the address with an underscore: name "tag" and address "AA:BB" give
		// "tag_AA:BB". A null name becomes the text "null".
		String name = this.name + "_" + address;
		return new BeaconName(name);
	}

	@Override
	public final BeaconType getCapabilities() {
		return BeaconName.TYPE;
	}

	private static LogRecordType measurementType = LogRecordType.ANDROID_RAW_BLE;

	@Override
	public final LogRecordType getLogRecordType() {
		return measurementType;
	}

	@Override
	public final LogRecordTime getLogRecordTime() {
		return logRecordTime;
	}

	@Override
	public final Double getRssi() {
		// Widens the stored int, so an RSSI of -70 is returned as -70.0.
		return (double) rssi;
	}

	@Override
	public final Integer getFrequency() {
		return 2400;
	}

	@Override
	public final String toString() {
		// Arrays.toString prints the bytes as signed numbers, or prints null when there is no scan
		// record.
		return "AndroidRawBleMeasurement [logRecordTime=" + logRecordTime
				+ ", name=" + name + ", address=" + address + ", rssi=" + rssi
				+ ", type=" + type + ", scanRecord="
				+ Arrays.toString(scanRecord) + "]";
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result
				+ ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + rssi;
		// Arrays.hashCode and Arrays.equals work on the byte contents, so two separate arrays
		// holding the same bytes count as equal.
		result = prime * result + Arrays.hashCode(scanRecord);
		result = prime * result + type;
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
		AndroidRawBleMeasurement other = (AndroidRawBleMeasurement) obj;
		if (address == null) {
			if (other.address != null)
				return false;
		} else if (!address.equals(other.address))
			return false;
		if (logRecordTime == null) {
			if (other.logRecordTime != null)
				return false;
		} else if (!logRecordTime.equals(other.logRecordTime))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (rssi != other.rssi)
			return false;
		if (!Arrays.equals(scanRecord, other.scanRecord))
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	@Override
	public final void writeJson(JsonWriter o) throws IOException {
		AndroidRawBleMeasurementCodec.writeMeasurement(o, this);
	}
}
