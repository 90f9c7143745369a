/*
 * Holds one snapshot of device build properties as a measurement record whose record type is
 * always ANDROID_BUILD. All twenty-three fields are public and are set directly by whoever fills
 * the record, for example AndroidBuildInfoAdapter when it reads one back from JSON. equals and
 * hashCode both cover the same twenty-three fields, so two records holding identical values
 * compare equal and hash alike, and can stand in for each other as map or set keys. Turning the
 * record into JSON is handed to the adapter's static writer, so the JSON key names are defined in
 * one place.
 */
package unnamed;

import java.io.IOException;

public final class AndroidBuildInfo implements AndroidMeasurement
{
	/**
	 * Serialized and printed under the short key "id" rather than "buildId", and read back from
	 * that key.
	 */
	public String buildId;
	public String display;
	public String product;
	public String device;
	public String board;
	public String cpuAbi;
	public String cpuAbi2;
	public String manufacturer;
	public String brand;
	public String model;
	public String bootloader;
	public String hardware;
	public String serial;
	public String versionIncremental;
	public String versionRelease;
	/**
	 * Kept as an int so the adapter writes it as a JSON number and reads it with getIntValue,
	 * unlike the string fields.
	 */
	public int versionSdkInt;
	public String versionCodename;
	public String type;
	public String tags;
	public String fingerprint;
	/**
	 * Written as a JSON number and read with getLongValue; like the int field it defaults to 0
	 * when never set, whereas the strings default to null.
	 */
	public long time;
	public String user;
	public String host;

	@Override
	public final LogRecordType getLogRecordType()
	{
		// Constant for every instance and independent of the field contents.
		return LogRecordType.ANDROID_BUILD;
	}

	@Override
	public final String toString()
	{
		// Uses the same snake_case names as the JSON keys; a null field appears as the text "null"
		// through string concatenation.
		return "AndroidOSBuild ["
			+ "id=" + this.buildId
			+ ", display=" + this.display
			+ ", product=" + this.product
			+ ", device=" + this.device
			+ ", board=" + this.board
			+ ", cpu_abi=" + this.cpuAbi
			+ ", cpu_abi2=" + this.cpuAbi2
			+ ", manufacturer=" + this.manufacturer
			+ ", brand=" + this.brand
			+ ", model=" + this.model
			+ ", bootloader=" + this.bootloader
			+ ", hardware=" + this.hardware
			+ ", serial=" + this.serial
			+ ", version_incremental=" + this.versionIncremental
			+ ", version_release=" + this.versionRelease
			+ ", version_sdk_int=" + this.versionSdkInt
			+ ", version_codename=" + this.versionCodename
			+ ", type=" + this.type
			+ ", tags=" + this.tags
			+ ", fingerprint=" + this.fingerprint
			+ ", time=" + this.time
			+ ", user=" + this.user
			+ ", host=" + this.host
			+ "]";
	}

	@Override
	public final int hashCode()
	{
		// Standard multiply-by-31 accumulation: each step multiplies the running value by 31 and
		// adds the next field's hash, with null counting as 0. Field order therefore changes the
		// result, and int overflow simply wraps. Example: if board is "a" (hash 97) the first step
		// gives 31*1+97 = 128, and every later step multiplies that by 31 before adding.
		int prime = 31;
		int hash = 1;

		hash = prime * hash + ((this.board == null) ? 0 : this.board.hashCode());
		hash = prime * hash + ((this.bootloader == null) ? 0 : this.bootloader.hashCode());
		hash = prime * hash + ((this.brand == null) ? 0 : this.brand.hashCode());
		hash = prime * hash + ((this.cpuAbi == null) ? 0 : this.cpuAbi.hashCode());
		hash = prime * hash + ((this.cpuAbi2 == null) ? 0 : this.cpuAbi2.hashCode());
		hash = prime * hash + ((this.device == null) ? 0 : this.device.hashCode());
		hash = prime * hash + ((this.display == null) ? 0 : this.display.hashCode());
		hash = prime * hash + ((this.fingerprint == null) ? 0 : this.fingerprint.hashCode());
		hash = prime * hash + ((this.hardware == null) ? 0 : this.hardware.hashCode());
		hash = prime * hash + ((this.host == null) ? 0 : this.host.hashCode());
		hash = prime * hash + ((this.buildId == null) ? 0 : this.buildId.hashCode());
		hash = prime * hash + ((this.manufacturer == null) ? 0 : this.manufacturer.hashCode());
		hash = prime * hash + ((this.model == null) ? 0 : this.model.hashCode());
		hash = prime * hash + ((this.product == null) ? 0 : this.product.hashCode());
		hash = prime * hash + ((this.serial == null) ? 0 : this.serial.hashCode());
		hash = prime * hash + ((this.tags == null) ? 0 : this.tags.hashCode());
		// Folds the 64-bit time into 32 bits by XOR-ing its high and low halves. For example, time
		// 1 gives 1, and time 2^32 also gives 1, because its high half is 1 and its low half is 0.
		hash = prime * hash + (int) (this.time ^ (this.time >>> 32));
		hash = prime * hash + ((this.type == null) ? 0 : this.type.hashCode());
		hash = prime * hash + ((this.user == null) ? 0 : this.user.hashCode());
		hash = prime * hash + ((this.versionCodename == null) ? 0 : this.versionCodename.hashCode());
		hash = prime * hash + ((this.versionIncremental == null) ? 0 : this.versionIncremental.hashCode());
		hash = prime * hash + ((this.versionRelease == null) ? 0 : this.versionRelease.hashCode());
		hash = prime * hash + this.versionSdkInt;

		return hash;
	}

	@Override
	public final boolean equals(Object obj)
	{
		// Identity shortcut, which also makes a record equal to itself when its fields are null.
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		// Requires the exact same class rather than using instanceof. Any other AndroidMeasurement
		// type is therefore unequal, even if it exposes the same values.
		if (getClass() != obj.getClass()) {
			return false;
		}

		AndroidBuildInfo other = (AndroidBuildInfo)obj;

		// Every string field follows this pattern: two nulls count as equal, null against non-null
		// is unequal, and otherwise String.equals decides. The first field that differs returns
		// false at once.
		if (this.board == null) {
			if (other.board != null) {
				return false;
			}
		} else if (!this.board.equals(other.board)) {
			return false;
		}

		if (this.bootloader == null) {
			if (other.bootloader != null) {
				return false;
			}
		} else if (!this.bootloader.equals(other.bootloader)) {
			return false;
		}

		if (this.brand == null) {
			if (other.brand != null) {
				return false;
			}
		} else if (!this.brand.equals(other.brand)) {
			return false;
		}

		if (this.cpuAbi == null) {
			if (other.cpuAbi != null) {
				return false;
			}
		} else if (!this.cpuAbi.equals(other.cpuAbi)) {
			return false;
		}

		if (this.cpuAbi2 == null) {
			if (other.cpuAbi2 != null) {
				return false;
			}
		} else if (!this.cpuAbi2.equals(other.cpuAbi2)) {
			return false;
		}

		if (this.device == null) {
			if (other.device != null) {
				return false;
			}
		} else if (!this.device.equals(other.device)) {
			return false;
		}

		if (this.display == null) {
			if (other.display != null) {
				return false;
			}
		} else if (!this.display.equals(other.display)) {
			return false;
		}

		if (this.fingerprint == null) {
			if (other.fingerprint != null) {
				return false;
			}
		} else if (!this.fingerprint.equals(other.fingerprint)) {
			return false;
		}

		if (this.hardware == null) {
			if (other.hardware != null) {
				return false;
			}
		} else if (!this.hardware.equals(other.hardware)) {
			return false;
		}

		if (this.host == null) {
			if (other.host != null) {
				return false;
			}
		} else if (!this.host.equals(other.host)) {
			return false;
		}

		if (this.buildId == null) {
			if (other.buildId != null) {
				return false;
			}
		} else if (!this.buildId.equals(other.buildId)) {
			return false;
		}

		if (this.manufacturer == null) {
			if (other.manufacturer != null) {
				return false;
			}
		} else if (!this.manufacturer.equals(other.manufacturer)) {
			return false;
		}

		if (this.model == null) {
			if (other.model != null) {
				return false;
			}
		} else if (!this.model.equals(other.model)) {
			return false;
		}

		if (this.product == null) {
			if (other.product != null) {
				return false;
			}
		} else if (!this.product.equals(other.product)) {
			return false;
		}

		if (this.serial == null) {
			if (other.serial != null) {
				return false;
			}
		} else if (!this.serial.equals(other.serial)) {
			return false;
		}

		if (this.tags == null) {
			if (other.tags != null) {
				return false;
			}
		} else if (!this.tags.equals(other.tags)) {
			return false;
		}

		// Primitive fields are compared directly by value; there is no null case for them.
		if (this.time != other.time) {
			return false;
		}

		if (this.type == null) {
			if (other.type != null) {
				return false;
			}
		} else if (!this.type.equals(other.type)) {
			return false;
		}

		if (this.user == null) {
			if (other.user != null) {
				return false;
			}
		} else if (!this.user.equals(other.user)) {
			return false;
		}

		if (this.versionCodename == null) {
			if (other.versionCodename != null) {
				return false;
			}
		} else if (!this.versionCodename.equals(other.versionCodename)) {
			return false;
		}

		if (this.versionIncremental == null) {
			if (other.versionIncremental != null) {
				return false;
			}
		} else if (!this.versionIncremental.equals(other.versionIncremental)) {
			return false;
		}

		if (this.versionRelease == null) {
			if (other.versionRelease != null) {
				return false;
			}
		} else if (!this.versionRelease.equals(other.versionRelease)) {
			return false;
		}

		if (this.versionSdkInt != other.versionSdkInt) {
			return false;
		}

		return true;
	}

	@Override
	public final void writeJson(JsonWriter writer) throws IOException
	{
		AndroidBuildInfoAdapter adapter = new AndroidBuildInfoAdapter();
		// Delegates to the adapter's static writer, which emits the fields in its own fixed key
		// order with the numeric fields written as numbers.
		AndroidBuildInfoAdapter.writeFields(writer, this);
	}
}
