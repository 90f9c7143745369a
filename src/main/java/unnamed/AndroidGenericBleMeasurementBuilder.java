/*
 * Collects the four fields of a generic BLE measurement while a JSON object is read, then builds
 * the measurement, and its static write emits the same field names. readField is called once per
 * field name. validate must pass before build, because build unboxes rssi and frequency and throws
 * NullPointerException if either is missing.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

public final class AndroidGenericBleMeasurementBuilder
  extends JsonAdapter
{
  private BeaconName id = null;
  private Double rssi = null;
  private Integer frequency = null;
  private LogRecordTime logRecordTime = null;
  
  @Override
  public final void validate()
    throws MissingFieldException
  {
    // The checks run in a fixed order, so only the first missing field is reported.
    if (this.id == null) {
      throw new MissingFieldException("id object is missing");
    }
    if (this.rssi == null) {
      throw new MissingFieldException("rssi field is missing");
    }
    if (this.frequency == null) {
      throw new MissingFieldException("frequency field is missing");
    }
    if (this.logRecordTime == null) {
      throw new MissingFieldException("logRecordTime field is missing");
    }
  }
  
  @Override
  public final boolean readField(String fieldName, JsonReader reader)
    throws ParseException, LocationException, IOException
  {
    if ("logRecordTime".equals(fieldName)) {
      this.logRecordTime = ((LogRecordTime)new LogRecordTimeBuilder().read(reader));
    }
    else if ("id".equals(fieldName))
    {
      // The id arrives as the string that write produced with toKey and is parsed back into a
      // beacon name.
      this.id = BeaconName.parse(reader.getText());
    }
    else if ("rssi".equals(fieldName))
    {
      this.rssi = reader.getDoubleValue();
    }
    else if ("frequency".equals(fieldName))
    {
      this.frequency = reader.getIntValue();
    }
    else
    {
      // False tells the caller this name was not consumed, while every known name returns true.
      return false;
    }
    return true;
  }
  
  public static void write(JsonWriter writer, AndroidGenericBleMeasurement measurement)
    throws IOException
  {
    writer.writeObjectFieldStart("logRecordTime");
    LogRecordTimeBuilder.writeLogRecordTime(writer, measurement.logRecordTime);
    writer.endObject();
    // Capabilities are not written, and a rebuilt measurement gets the class default again.
    writer.writeString("id", measurement.id.toKey());
    writer.writeNumberField("rssi", measurement.rssi);
    writer.writeNumberField("frequency", measurement.frequency);
  }
  
  @Override
  public final void write(JsonWriter writer, Entity entity)
    throws IOException
  {
    write(writer, (AndroidGenericBleMeasurement)entity);
  }
  
  @Override
  public final Entity build()
  {
    return new AndroidGenericBleMeasurement(this.logRecordTime, this.id, this.rssi.doubleValue(), this.frequency.intValue());
  }
}
