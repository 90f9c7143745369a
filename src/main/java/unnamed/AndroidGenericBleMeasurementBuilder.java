package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

/**
 * JSON adapter for AndroidGenericBleMeasurement; all four fields are required before buildMessage.
 */
public final class AndroidGenericBleMeasurementBuilder
  extends JsonAdapter
{
  private BeaconName id = null;
  /**
   * Boxed so that null can mark "not read yet" for validate.
   */
  private Double rssi = null;
  private Integer frequency = null;
  private LogRecordTime logRecordTime = null;
  
  @Override
  public final void validate()
    throws MissingFieldException
  {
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
  public final boolean readField(String paramString, JsonReader paramJsonReader)
    throws ParseException, LocationException, IOException
  {
    boolean bool = "logRecordTime".equals(paramString);
    if (bool) {
      this.logRecordTime = ((LogRecordTime)new LogRecordTimeBuilder().read(paramJsonReader));
    }
    else if ("id".equals(paramString))
    {
      // The id travels as the string from toKey and is rebuilt here with BeaconName.parse; both
      // must stay compatible.
      this.id = BeaconName.parse(paramJsonReader.getText());
    }
    else if ("rssi".equals(paramString))
    {
      this.rssi = Double.valueOf(paramJsonReader.getDoubleValue());
    }
    else if ("frequency".equals(paramString))
    {
      this.frequency = Integer.valueOf(paramJsonReader.getIntValue());
    }
    else
    {
      return false;
    }
    return true;
  }
  
  public static void write(JsonWriter paramJsonWriter, AndroidGenericBleMeasurement paramAndroidGenericBleMeasurement)
    throws IOException
  {
    paramJsonWriter.writeObjectFieldStart("logRecordTime");
    new LogRecordTimeBuilder();
    LogRecordTimeBuilder.writeLogRecordTime(paramJsonWriter, paramAndroidGenericBleMeasurement.logRecordTime);
    paramJsonWriter.endObject();
    // Throws NullPointerException if id is null.
    paramJsonWriter.writeString("id", paramAndroidGenericBleMeasurement.id.toKey());
    paramJsonWriter.writeNumberField("rssi", paramAndroidGenericBleMeasurement.rssi);
    paramJsonWriter.writeNumberField("frequency", paramAndroidGenericBleMeasurement.frequency);
  }
  
  @Override
  public final void write(JsonWriter paramJsonWriter, Entity paramEntity)
    throws IOException
  {
    write(paramJsonWriter, (AndroidGenericBleMeasurement)paramEntity);
  }
  
  @Override
  public final Entity build()
  {
    // Unboxing throws NullPointerException if rssi or frequency were never read, so validate must
    // run first.
    return new AndroidGenericBleMeasurement(this.logRecordTime, this.id, this.rssi.doubleValue(), this.frequency.intValue());
  }
}
