package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JSON adapter for BleScan: writes the time object and both measurement arrays, and on read
 * requires all three fields.
 */
public final class BleScanBuilder
  extends JsonAdapter
{
  private LogRecordTime logRecordTime = null;
  private List<AndroidIbeaconMeasurement> iBeaconMeasurements = null;
  private List<AndroidGenericBleMeasurement> genericBleMeasurements = null;
  
  public static void write(JsonWriter jsonWriter, BleScan paramBleScan)
    throws IOException
  {
    jsonWriter.writeObjectFieldStart("logRecordTime");
    new LogRecordTimeBuilder();
    LogRecordTimeBuilder.writeLogRecordTime(jsonWriter, paramBleScan.logRecordTime);
    jsonWriter.endObject();
    jsonWriter.writeArrayFieldStart("iBeaconMeasurements");
    // Both lists must be non-null here or iteration throws NullPointerException; parsed scans
    // always have them after validate.
    Iterator iterator2 = paramBleScan.iBeaconMeasurements.iterator();
    while (iterator2.hasNext())
    {
      AndroidIbeaconMeasurement localAndroidIbeaconMeasurement = (AndroidIbeaconMeasurement)iterator2.next();
      new IbeaconMeasurementAdapter().writeObject(jsonWriter, localAndroidIbeaconMeasurement);
    }
    jsonWriter.writeEndArray();
    jsonWriter.writeArrayFieldStart("genericBleMeasurements");
    Iterator iterator1 = paramBleScan.genericBleMeasurements.iterator();
    while (iterator1.hasNext())
    {
      AndroidGenericBleMeasurement localAndroidGenericBleMeasurement = (AndroidGenericBleMeasurement)iterator1.next();
      new AndroidGenericBleMeasurementBuilder().writeObject(jsonWriter, localAndroidGenericBleMeasurement);
    }
    jsonWriter.writeEndArray();
  }
  
  @Override
  public final void validate()
    throws MissingFieldException
  {
    // An empty array still passes; only an absent key fails.
    if (this.iBeaconMeasurements == null) {
      throw new MissingFieldException("iBeaconMeasurements field is missing");
    }
    if (this.genericBleMeasurements == null) {
      throw new MissingFieldException("genericBleMeasurements field is missing");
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
    else if ("iBeaconMeasurements".equals(paramString))
    {
      // Each occurrence of the key replaces earlier contents rather than appending.
      this.iBeaconMeasurements = new ArrayList();
      // read elements until the array closes
      while (paramJsonReader.nextToken() != JsonToken.END_ARRAY) {
        this.iBeaconMeasurements.add((AndroidIbeaconMeasurement)new IbeaconMeasurementAdapter().read(paramJsonReader));
      }
    }
    else if ("genericBleMeasurements".equals(paramString))
    {
      this.genericBleMeasurements = new ArrayList();
      // Same loop as for iBeacon entries; an empty array yields an empty list.
      while (paramJsonReader.nextToken() != JsonToken.END_ARRAY) {
        this.genericBleMeasurements.add((AndroidGenericBleMeasurement)new AndroidGenericBleMeasurementBuilder().read(paramJsonReader));
      }
    }
    else
    {
      return false;
    }
    return true;
  }
  
  @Override
  public final void write(JsonWriter paramJsonWriter, Entity paramEntity)
    throws IOException
  {
    write(paramJsonWriter, (BleScan)paramEntity);
  }
  
  @Override
  public final Entity build()
  {
    // Call validate first; otherwise null fields pass straight into the entity.
    return new BleScan(this.logRecordTime, this.iBeaconMeasurements, this.genericBleMeasurements);
  }
}
