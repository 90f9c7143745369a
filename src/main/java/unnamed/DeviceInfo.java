/*
 * Carries identity and hardware details of the reporting device together with its app kind and
 * operating system. All fields are set once by the constructor, and DeviceInfoAdapter in the same
 * package reads them directly when writing JSON. equals and hashCode cover all eight fields, so
 * two instances built from the same values compare equal.
 */
package unnamed;

public final class DeviceInfo implements Entity {
	/**
	 * Protected fields are visible throughout the package, which is how DeviceInfoAdapter reads
	 * them without getters.
	 */
	protected String deviceId;
	protected Version sdkVersion;
	protected String phoneManufacturer;
	protected String phoneModel;
	protected String phoneProduct;
	protected String phoneFingerprint;
	protected AppType appType;
	protected OsType deviceOs;

	/**
	 * Stores each argument exactly as given, nulls included; rejecting missing values is the job
	 * of DeviceInfoAdapter.validate.
	 */
	public DeviceInfo(String deviceId, Version sdkVersion, String phoneManufacturer, String phoneModel, String phoneProduct, String phoneFingerprint, AppType appType, OsType deviceOs)
	{
		this.deviceId = deviceId;
		this.sdkVersion = sdkVersion;
		this.phoneManufacturer = phoneManufacturer;
		this.phoneModel = phoneModel;
		this.phoneProduct = phoneProduct;
		this.phoneFingerprint = phoneFingerprint;
		this.appType = appType;
		this.deviceOs = deviceOs;
	}

	@Override
	public final String toString()
	{
		return "DeviceInfo ["
			+ "deviceId=" + this.deviceId
			+ ", sdkVersion=" + this.sdkVersion
			+ ", phoneManufacturer=" + this.phoneManufacturer
			+ ", phoneModel=" + this.phoneModel
			+ ", phoneProduct=" + this.phoneProduct
			+ ", phoneFingerprint=" + this.phoneFingerprint
			+ ", appType=" + this.appType
			+ ", deviceOs=" + this.deviceOs
			+ "]";
	}

	@Override
	public final int hashCode()
	{
		// Enum fields contribute Object's identity hash, so this value can differ between runs of
		// the program even for equal contents and is only meaningful in memory.
		int hash = 1;
		int prime = 31;

		hash = prime * hash + ((this.appType == null) ? 0 : this.appType.hashCode());
		hash = prime * hash + ((this.deviceId == null) ? 0 : this.deviceId.hashCode());
		hash = prime * hash + ((this.deviceOs == null) ? 0 : this.deviceOs.hashCode());
		hash = prime * hash + ((this.phoneFingerprint == null) ? 0 : this.phoneFingerprint.hashCode());
		hash = prime * hash + ((this.phoneManufacturer == null) ? 0 : this.phoneManufacturer.hashCode());
		hash = prime * hash + ((this.phoneModel == null) ? 0 : this.phoneModel.hashCode());
		hash = prime * hash + ((this.phoneProduct == null) ? 0 : this.phoneProduct.hashCode());
		hash = prime * hash + ((this.sdkVersion == null) ? 0 : this.sdkVersion.hashCode());

		return hash;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		DeviceInfo other = (DeviceInfo)obj;

		// Enum constants are singletons, so reference comparison is exact and also treats two
		// nulls as equal.
		if (this.appType != other.appType) {
			return false;
		}

		if (this.deviceId == null) {
			if (other.deviceId != null) {
				return false;
			}
		} else if (!this.deviceId.equals(other.deviceId)) {
			return false;
		}

		if (this.deviceOs != other.deviceOs) {
			return false;
		}

		if (this.phoneFingerprint == null) {
			if (other.phoneFingerprint != null) {
				return false;
			}
		} else if (!this.phoneFingerprint.equals(other.phoneFingerprint)) {
			return false;
		}

		if (this.phoneManufacturer == null) {
			if (other.phoneManufacturer != null) {
				return false;
			}
		} else if (!this.phoneManufacturer.equals(other.phoneManufacturer)) {
			return false;
		}

		if (this.phoneModel == null) {
			if (other.phoneModel != null) {
				return false;
			}
		} else if (!this.phoneModel.equals(other.phoneModel)) {
			return false;
		}

		if (this.phoneProduct == null) {
			if (other.phoneProduct != null) {
				return false;
			}
		} else if (!this.phoneProduct.equals(other.phoneProduct)) {
			return false;
		}

		if (this.sdkVersion == null) {
			if (other.sdkVersion != null) {
				return false;
			}
		} else if (!this.sdkVersion.equals(other.sdkVersion)) {
			return false;
		}

		return true;
	}
}
