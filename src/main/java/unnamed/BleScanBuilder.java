/*
 * Rebuilds a BLE scan from JSON and writes one back. When reading, each field name is routed to
 * readField, which fills the two array fields by running the per-element adapters over every
 * entry. validate then requires all three fields before build wraps them in a scan. When writing,
 * the time object comes first, then the iBeacon array, then the generic array, with each element
 * written by a fresh adapter.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BleScanBuilder
  extends JsonAdapter
{
  private LogRecordTime logRecordTime = null;
  private List<AndroidIbeaconMeasurement> iBeaconMeasurements = null;
  private List<AndroidGenericBleMeasurement> genericBleMeasurements = null;
  
  public static void write(JsonWriter jsonWriter, BleScan scan)
    throws IOException
  {
    jsonWriter.writeObjectFieldStart("logRecordTime");
    LogRecordTimeBuilder.writeLogRecordTime(jsonWriter, scan.logRecordTime);
    jsonWriter.endObject();
    jsonWriter.writeArrayFieldStart("iBeaconMeasurements");
    // Iterates in stored order, so element order in the JSON matches the scan.
    Iterator<AndroidIbeaconMeasurement> iBeaconIterator = scan.iBeaconMeasurements.iterator();
    while (iBeaconIterator.hasNext())
    {
      AndroidIbeaconMeasurement measurement = iBeaconIterator.next();
      new IbeaconMeasurementAdapter().writeObject(jsonWriter, measurement);
    }
    jsonWriter.writeEndArray();
    jsonWriter.writeArrayFieldStart("genericBleMeasurements");
    Iterator<AndroidGenericBleMeasurement> genericIterator = scan.genericBleMeasurements.iterator();
    while (genericIterator.hasNext())
    {
      AndroidGenericBleMeasurement measurement = genericIterator.next();
      new AndroidGenericBleMeasurementBuilder().writeObject(jsonWriter, measurement);
    }
    jsonWriter.writeEndArray();
  }
  
  @Override
  public final void validate()
    throws MissingFieldException
  {
    // Only null fails here, so an empty array read from JSON yields an empty list and passes.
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
  public final boolean readField(String fieldName, JsonReader reader)
    throws ParseException, LocationException, IOException
  {
    if ("logRecordTime".equals(fieldName)) {
      this.logRecordTime = ((LogRecordTime)new LogRecordTimeBuilder().read(reader));
    }
    else if ("iBeaconMeasurements".equals(fieldName))
    {
      // A fresh list for each occurrence means a repeated field replaces the earlier entries
      // instead of adding to them.
      this.iBeaconMeasurements = new ArrayList();
      // read elements until the array closes
      while (reader.nextToken() != JsonToken.END_ARRAY) {
        this.iBeaconMeasurements.add((AndroidIbeaconMeasurement)new IbeaconMeasurementAdapter().read(reader));
      }
    }
    else if ("genericBleMeasurements".equals(fieldName))
    {
      this.genericBleMeasurements = new ArrayList();
      while (reader.nextToken() != JsonToken.END_ARRAY) {
        this.genericBleMeasurements.add((AndroidGenericBleMeasurement)new AndroidGenericBleMeasurementBuilder().read(reader));
      }
    }
    else
    {
      return false;
    }
    return true;
  }
  
  @Override
  public final void write(JsonWriter writer, Entity entity)
    throws IOException
  {
    write(writer, (BleScan)entity);
  }
  
  @Override
  public final Entity build()
  {
    // The lists are handed over as they were built, without copying.
    return new BleScan(this.logRecordTime, this.iBeaconMeasurements, this.genericBleMeasurements);
  }
}
