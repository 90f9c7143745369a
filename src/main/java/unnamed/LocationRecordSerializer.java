/*
 * Converts one LocationSample to and from JSON. Writing emits every field, using explicit nulls
 * for optional values, with the location as a nested object and the Wi-Fi detections as an array
 * handled by WifiDetectionAdapter. Reading collects fields one at a time through readField, then
 * validate checks the required ones and build assembles the sample. Because of this, one instance
 * holds the read state for a single record.
 */
package unnamed;

import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LocationRecordSerializer extends JsonAdapter
{
   private Long                 dataTime           = null;
   private Coordinate3D          location           = null;
   private Double               uncertaintyRadius  = null;

   private Double               heading            = null;

   private Integer              steps              = null;
   private ScanPriority                sensorPowerMode    = null;
   private List<WifiDetection> wifiList;
   {
   	// The list starts empty for each instance and readField appends to it, so reading a second
   	// record with the same instance would add its Wi-Fi entries to the first record's list.
   	wifiList = new ArrayList<WifiDetection>();
   }

   @Override
   public void write(final JsonWriter writer, final Entity obj) throws IOException
   {
   	final LocationSample record = (LocationSample)obj;
   	
   	writer.value("dataTime", record.timestamp.longValue());
   	writer.writeObjectFieldStart("location");
      record.location.writeJson(writer);
      writer.endObject();
      if (record.uncertaintyRadius != null)
         writer.value("uncertaintyRadius", record.uncertaintyRadius);
      else
         writer.writeNullField("uncertaintyRadius");
      if (record.heading != null)
         writer.value("heading", record.heading);
      else
         writer.writeNullField("heading");
      // sampleIndex is written under the key "steps", and readField reads that key back into the
      // step count passed to the sample constructor.
      if (record.sampleIndex != null)
         writer.value("steps", record.sampleIndex);
      else
         writer.writeNullField("steps");
      writer.value("sensorPowerMode", record.sensorPowerMode.label);
      writer.writeArrayFieldStart("wifiList");
      for (final WifiDetection entry : record.wifiScans)
      {
         new WifiDetectionAdapter().writeObject(writer, entry);
      }
      writer.writeEndArray();
      
   }

   @Override
   public boolean readField(final String name, final JsonReader reader) throws ParseException, LocationException, IOException
   {
      if ("dataTime".equals(name))
         dataTime = reader.getLongValue();
      else if ("location".equals(name))
         location = Coordinate3D.parse(reader);
      else if ("uncertaintyRadius".equals(name))
      {
         // A JSON null leaves the field null instead of failing, which matches the explicit nulls
         // that write emits.
         if (reader.getCurrentToken() != JsonToken.VALUE_NULL)
            uncertaintyRadius = reader.getDoubleValue();
      }
      else if ("heading".equals(name))
      {
         if (reader.getCurrentToken() != JsonToken.VALUE_NULL)
            heading = reader.getDoubleValue();
      }
      else if ("steps".equals(name))
      {
         if (reader.getCurrentToken() != JsonToken.VALUE_NULL)
            steps = reader.getIntValue();
      }
      else if ("sensorPowerMode".equals(name))
         sensorPowerMode = ScanPriority.fromLabelIgnoreCase(reader.getText());
      else if ("wifiList".equals(name))
      {
         // The reader is expected to sit on the array's opening token. Each pass advances to the
         // next element and reads one detection, until the closing bracket is reached.
         while (reader.nextToken() != JsonToken.END_ARRAY)
         {
            final WifiDetectionAdapter itemReader = new WifiDetectionAdapter();
            final WifiDetection item = (WifiDetection) itemReader.read(reader);
            wifiList.add(item);
         }
      }
      else
         return false;
      // True marks the name as handled here; unrecognized names return false earlier so the caller
      // can deal with them.
      return true;
   }

	@Override
	public void validate() throws MissingFieldException
	{
		// Only the time, location and power mode are required; radius, heading and steps may stay
		// null through build.
		if (dataTime == null)
         throw new MissingFieldException("dataTime field is missing");
      if (location == null)
         throw new MissingFieldException("location field is missing");
      if (sensorPowerMode == null)
         throw new MissingFieldException("sensorPowerMode field is missing");		
	}
	
	@Override
	public Entity build()
	{
		return new LocationSample(dataTime, location, uncertaintyRadius, heading, steps, sensorPowerMode, wifiList);
	}
}
