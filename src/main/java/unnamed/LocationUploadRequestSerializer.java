/*
 * Converts an upload batch to and from JSON. write emits the session id, the send time and a
 * "locationList" array, with each sample handled by LocationRecordSerializer. Reading fills the
 * fields through readField, and then validate and build create the request.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LocationUploadRequestSerializer extends JsonAdapter
{
	private String deviceSessionId   = null;
	private Long sentDeviceTime = null;
	private List<LocationSample> locationList;

	{
		// The list starts empty, so a request read without a locationList field is built with an
		// empty list rather than null.
		this.locationList = new ArrayList<LocationSample>();
	}

	@Override
	public Entity build()
	{
		return new LocationUploadRequest(deviceSessionId, sentDeviceTime, locationList);
	}

	@Override
	public boolean readField(final String name, final JsonReader reader) throws ParseException, LocationException,
			IOException
	{
		if ("deviceSessionId".equals(name))
			deviceSessionId = reader.getText();
		else if ("sentDeviceTime".equals(name))
			sentDeviceTime = reader.getLongValue();
		else if ("locationList".equals(name))
		{
			while (reader.nextToken() != JsonToken.END_ARRAY)
			{
				// Each element gets a fresh record reader, because every reader accumulates its
				// own field values and Wi-Fi list.
				final LocationRecordSerializer itemReader = new LocationRecordSerializer();
				final LocationSample item = (LocationSample) itemReader.read(reader);
				locationList.add(item);
			}
		}
		else
			return false;
		return true;
	}

	@Override
	public void validate() throws MissingFieldException
	{
		if (deviceSessionId == null)
			throw new MissingFieldException("deviceSessionId field is missing");
		if (sentDeviceTime == null)
			throw new MissingFieldException("sentDeviceTime field is missing");
		
	}

	@Override
	public void write(final JsonWriter writer, final Entity obj) throws IOException
	{
		final LocationUploadRequest record = (LocationUploadRequest) obj;
		writer.value("deviceSessionId", record.deviceSessionId);
		// sentDeviceTime is unboxed here, so the request must carry a time.
		writer.value("sentDeviceTime", record.sentDeviceTime.longValue());
		
		writer.writeArrayFieldStart("locationList");
      // A single serializer is reused for every entry, since its write method uses only the sample
      // passed in and none of the instance's read state.
      final LocationRecordSerializer serializer = new LocationRecordSerializer();
      for (final LocationSample entry : record.locations)
      {
         serializer.writeObject(writer, entry);
      }
      writer.writeEndArray();
		
	}

}
