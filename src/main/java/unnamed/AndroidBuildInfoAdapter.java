/*
 * Converts AndroidBuildInfo to and from JSON entries with snake_case keys. Writing goes through
 * the static writeFields, which both the record's writeJson and this adapter's write call. Reading
 * is driven one key at a time through readField, which fills a single record owned by the adapter,
 * and build returns that same record. validate accepts every combination of fields, so keys absent
 * from the input leave Java defaults: null for strings, 0 for the numbers.
 */
package unnamed;

import java.io.IOException;

public final class AndroidBuildInfoAdapter extends JsonAdapter {
	/**
	 * There is one record per adapter instance, and build returns this very object rather than a
	 * copy. Reading a second JSON object with the same adapter would overwrite fields of a record
	 * already handed out.
	 */
	private AndroidBuildInfo buildInfo = new AndroidBuildInfo();

	/**
	 * Emits all twenty-three fields in a fixed order with the same key names readField accepts.
	 * version_sdk_int and time are written as numbers and every other field as a string, so a
	 * written record reads back field for field.
	 */
	public static void writeFields(JsonWriter writer, AndroidBuildInfo info) throws IOException
	{
		writer.writeString("id", info.buildId);
		writer.writeString("display", info.display);
		writer.writeString("product", info.product);
		writer.writeString("device", info.device);
		writer.writeString("board", info.board);
		writer.writeString("cpu_abi", info.cpuAbi);
		writer.writeString("cpu_abi2", info.cpuAbi2);
		writer.writeString("manufacturer", info.manufacturer);
		writer.writeString("brand", info.brand);
		writer.writeString("model", info.model);
		writer.writeString("bootloader", info.bootloader);
		writer.writeString("hardware", info.hardware);
		writer.writeString("serial", info.serial);
		writer.writeString("version_incremental", info.versionIncremental);
		writer.writeString("version_release", info.versionRelease);
		writer.writeNumberField("version_sdk_int", info.versionSdkInt);
		writer.writeString("version_codename", info.versionCodename);
		writer.writeString("type", info.type);
		writer.writeString("tags", info.tags);
		writer.writeString("fingerprint", info.fingerprint);
		writer.writeNumberField("time", info.time);
		writer.writeString("user", info.user);
		writer.writeString("host", info.host);
	}

	@Override
	public final void validate() {}

	/**
	 * Key matching is exact and case-sensitive. A recognised key stores its value and returns
	 * true; any other key returns false and leaves the record untouched. Values are read as text
	 * except version_sdk_int (int) and time (long).
	 */
	@Override
	public final boolean readField(String name, JsonReader reader) throws IOException
	{
		if ("id".equals(name)) {
			this.buildInfo.buildId = reader.getText();
		} else if ("display".equals(name)) {
			this.buildInfo.display = reader.getText();
		} else if ("product".equals(name)) {
			this.buildInfo.product = reader.getText();
		} else if ("device".equals(name)) {
			this.buildInfo.device = reader.getText();
		} else if ("board".equals(name)) {
			this.buildInfo.board = reader.getText();
		} else if ("cpu_abi".equals(name)) {
			this.buildInfo.cpuAbi = reader.getText();
		} else if ("cpu_abi2".equals(name)) {
			this.buildInfo.cpuAbi2 = reader.getText();
		} else if ("manufacturer".equals(name)) {
			this.buildInfo.manufacturer = reader.getText();
		} else if ("brand".equals(name)) {
			this.buildInfo.brand = reader.getText();
		} else if ("model".equals(name)) {
			this.buildInfo.model = reader.getText();
		} else if ("bootloader".equals(name)) {
			this.buildInfo.bootloader = reader.getText();
		} else if ("hardware".equals(name)) {
			this.buildInfo.hardware = reader.getText();
		} else if ("serial".equals(name)) {
			this.buildInfo.serial = reader.getText();
		} else if ("version_incremental".equals(name)) {
			this.buildInfo.versionIncremental = reader.getText();
		} else if ("version_release".equals(name)) {
			this.buildInfo.versionRelease = reader.getText();
		} else if ("version_sdk_int".equals(name)) {
			this.buildInfo.versionSdkInt = reader.getIntValue();
		} else if ("version_codename".equals(name)) {
			this.buildInfo.versionCodename = reader.getText();
		} else if ("type".equals(name)) {
			this.buildInfo.type = reader.getText();
		} else if ("tags".equals(name)) {
			this.buildInfo.tags = reader.getText();
		} else if ("fingerprint".equals(name)) {
			this.buildInfo.fingerprint = reader.getText();
		} else if ("time".equals(name)) {
			this.buildInfo.time = reader.getLongValue();
		} else if ("user".equals(name)) {
			this.buildInfo.user = reader.getText();
		} else if ("host".equals(name)) {
			this.buildInfo.host = reader.getText();
		} else {
			return false;
		}

		return true;
	}

	@Override
	public final void write(JsonWriter writer, Entity entity) throws IOException
	{
		// The cast throws ClassCastException when the entity is not an AndroidBuildInfo.
		writeFields(writer, (AndroidBuildInfo) entity);
	}

	@Override
	public final Entity build()
	{
		return this.buildInfo;
	}
}
