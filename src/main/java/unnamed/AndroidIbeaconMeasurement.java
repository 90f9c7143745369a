package unnamed;

import java.io.IOException;

/**
 * Android only measurement.
 * Description of a scanned iBeacon.
 */
public final class AndroidIbeaconMeasurement implements AndroidMeasurement, LocationMeasurement {

	LogRecordTime logRecordTime;
	/** Identifies the sensor, as well as the info that is broadcast. */
	public BeaconId beaconId;
	String name;
	double rssi;
	int txPower;
	/** The frequency of the bluetooth channel that this was received on, in MHz,
	 * or -1 if unknown. */
	int frequency = -1;

	/**
	 * Create an Android-specific iBeacon measurement from basic Java string and numeric types.
	 * @param logRecordTime time of the log record
	 * @param beaconId beacon ID
	 * @param name name this device broadcasts
	 * @param rssi strength in dBm
	 * @param txPower advertised transmit power
	 * @param frequency in MHz, or -1 if unknown
	 */
	public AndroidIbeaconMeasurement(final LogRecordTime logRecordTime, final BeaconId beaconId, final String name, final double rssi, final int txPower, final int frequency) {
		super();
		this.logRecordTime = logRecordTime;
		this.beaconId = beaconId;
		this.name = name;
		this.rssi = rssi;
		this.txPower = txPower;
		this.frequency = frequency;
	}

	@Override
    public boolean isIos() {
        // Always false: the constant is compared with a different constant.
        return OsType.ANDROID.equals(OsType.IOS);
    }

    @Override
    public boolean isAndroid() {
        // Always true, since the constant is compared with itself.
        return OsType.ANDROID.equals(OsType.ANDROID);
    }
    
    private static LogRecordType measurementType = LogRecordType.ANDROID_IBEACON;

	@Override
	public LogRecordType getLogRecordType() {
		return measurementType;
	}

	/**
	 * Not set by any constructor, yet it takes part in equals, hashCode and toString.
	 */
	private String capabilities = "[BLE,iBeacon]";

	@Override
	public BeaconType getCapabilities() {
		return BeaconId.TYPE;
	}

	@Override	
	public LogRecordTime getLogRecordTime() {
		return logRecordTime;
	}

	@Override	
	public Double getRssi() {
		return rssi;
	}

	@Override
	@Deprecated
	public Long getTimestamp() {
		// Exposes the receive time only; a null logRecordTime here throws NullPointerException.
		return logRecordTime.receiveTimeNs;
	}

	@Override
	public QuantityIdentifier getSource() {
		return beaconId;
	}

	@Override
	public Integer getFrequency() {
		return frequency;
	}

	@Override
	public String toString() {
		return "AndroidIbeaconMeasurement [logRecordTime="
				+ logRecordTime + ", beaconId=" + beaconId + ", name=" + name
				+ ", rssi=" + rssi + ", txPower=" + txPower + ", frequency="
				+ frequency + ", capabilities=" + capabilities + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((beaconId == null) ? 0 : beaconId.hashCode());
		result = prime * result
				+ ((capabilities == null) ? 0 : capabilities.hashCode());
		// Frequency is an int, so -1 (unknown) hashes like any other value.
		result = prime * result + frequency;
		result = prime * result
				+ ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		long temp;
		// Hashing the bit pattern matches equals, which compares rssi via doubleToLongBits, so NaN
		// equals NaN while 0.0 and -0.0 differ.
		temp = Double.doubleToLongBits(rssi);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + txPower;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AndroidIbeaconMeasurement other = (AndroidIbeaconMeasurement) obj;
		if (beaconId == null) {
			if (other.beaconId != null)
				return false;
		} else if (!beaconId.equals(other.beaconId))
			return false;
		if (capabilities == null) {
			if (other.capabilities != null)
				return false;
		} else if (!capabilities.equals(other.capabilities))
			return false;
		if (frequency != other.frequency)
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
		if (Double.doubleToLongBits(rssi) != Double
				.doubleToLongBits(other.rssi))
			return false;
		if (txPower != other.txPower)
			return false;
		return true;
	}

	@Override
	public void writeJson(JsonWriter out) throws IOException {
		IbeaconMeasurementAdapter.writeBeacon(out, this);
	}


	/**
	 * Returns an AndroidIbeaconMeasurement if the given raw BLE measurement contains the iBeacon
	 * data structure, or null if the scan record does not match the iBeacon format.
	 * @param rawMeasurement a Bluetooth LE scan response.
	 * @return a beacon measurement that describes the beacon's properties, or null if the info doesn't represent an iBeacon.
	 */
	public static AndroidIbeaconMeasurement fromScanRecord(final AndroidRawBleMeasurement rawMeasurement) {
		final byte[] scanRecord = rawMeasurement.scanRecord;
		boolean foundIbeacon = false;

		if (scanRecord == null) {
			return null;
		}

		/* searches for the start of the iBeacon data structure */
		int advStart = 2;
		for (; advStart <= 5 && advStart + 3 < scanRecord.length; advStart++) {
			/* looking for 0x4c000215 */
			if ((scanRecord[advStart] & 0xff) == 0x4c && (scanRecord[advStart + 1] & 0xff) == 0x00
					&& (scanRecord[advStart + 2] & 0xff) == 0x02 && (scanRecord[advStart + 3] & 0xff) == 0x15) {
				foundIbeacon = true;
				break;
			}
		}

		// Records without the marker are not iBeacons and yield null rather than an exception.
		if (!foundIbeacon) {
			return null;
		}

		// The payload reaches advStart+24 (marker 4 bytes, UUID 16, major 2, minor 2, txPower 1),
		// so 25 bytes from advStart are needed; e.g. advStart 5 needs a length of at least 30.
		if (scanRecord.length < advStart + 25) {
			return null;
		}

		// Big-endian 16-bit value: bytes 0x01 and 0x02 give 0x0102 = 258. The & 0xff stops sign
		// extension of negative bytes.
		int major = (scanRecord[advStart+20] & 0xff) * 0x100 + (scanRecord[advStart+21] & 0xff);
		int minor = (scanRecord[advStart+22] & 0xff) * 0x100 + (scanRecord[advStart+23] & 0xff);
		// Kept as a signed byte, so values above 127 become negative (0xC5 is -59).
		byte txPower = scanRecord[advStart+24];

		byte[] uuidBytes = new byte[16];
		System.arraycopy(scanRecord, advStart+4, uuidBytes, 0, 16);

		// The hex text is expected to be 32 characters for 16 bytes; it is split below into the
		// 8-4-4-4-12 UUID layout.
		String separatedUuidText = MathUtil.bytesToHex(uuidBytes);

		StringBuilder separatedUuidTextBuilder = new StringBuilder();
		separatedUuidTextBuilder.append(separatedUuidText.substring(0, 8));
		separatedUuidTextBuilder.append("-");
		separatedUuidTextBuilder.append(separatedUuidText.substring(8, 12));
		separatedUuidTextBuilder.append("-");
		separatedUuidTextBuilder.append(separatedUuidText.substring(12, 16));
		separatedUuidTextBuilder.append("-");
		separatedUuidTextBuilder.append(separatedUuidText.substring(16, 20));
		separatedUuidTextBuilder.append("-");
		separatedUuidTextBuilder.append(separatedUuidText.substring(20, 32));
		String separatedUuid = separatedUuidTextBuilder.toString();

		BeaconId beaconId = new BeaconId(separatedUuid, major, minor);
		LogRecordTime logRecordTime = rawMeasurement.getLogRecordTime();
		// The scan record gives no channel, so every decoded beacon reports -1, unknown.
		final int advertisedFrequency = -1;

		return new AndroidIbeaconMeasurement(logRecordTime, beaconId, rawMeasurement.name, rawMeasurement.getRssi(), txPower, advertisedFrequency);
	}

}
