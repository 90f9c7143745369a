/*
 * Converts log-file metadata (LogFileInfo) to and from JSON. Writing goes through the static
 * writeMessage, which nests the device, map and survey objects through their own adapters and
 * separates fields with raw newlines. Reading dispatches each field name in readField. validate
 * then requires every field except sentDeviceTime, and build assembles the record.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

public final class LogUploadSerializer extends JsonAdapter
{
   private DeviceInfo       deviceInfo       = null;
   private UsedMapInfo      usedMapInfo      = null;
   private String           customerId       = null;
   private Long             startDeviceTime  = null;
   private Long          sentDeviceTime   = null;
   private LogDataUserSurvey userSurvey = null;
   private String           logFileId        = null;
   private String           logFileName      = null;

   @Override
   public void write (final JsonWriter writer, final Entity obj) throws IOException
   {
      final LogFileInfo record = (LogFileInfo) obj;
      // Delegates to the static writeMessage, which can also be called directly without an adapter
      // instance.
      writeMessage(writer, record);
   }

   public static void writeMessage (final JsonWriter writer, final LogFileInfo record) throws IOException
   {
      writer.writeObjectFieldStart("deviceInfo");
      DeviceInfoAdapter.writeFields(writer, record.deviceInfo);
      writer.endObject();
      // The raw newlines only add line breaks between fields in the output; JSON parsers treat
      // them as whitespace.
      writer.writeRaw("\n");
      writer.writeObjectFieldStart("usedMapInfo");
      new UsedMapInfoMessage().writeUsedMapInfo(writer, record.usedMapInfo);
      writer.endObject();
      writer.writeRaw("\n");
      
      writer.value("customerId", record.customerId);
      writer.writeRaw("\n");
      // startDeviceTime is unboxed and must be set. sentDeviceTime is optional, and its key is
      // left out entirely when it is null.
      writer.value("startDeviceTime", record.startDeviceTime.longValue());
      writer.writeRaw("\n");
      if (record.sentDeviceTime != null)
      {
         writer.value("sentDeviceTime", record.sentDeviceTime.longValue());
         writer.writeRaw("\n");
      }
      writer.writeObjectFieldStart("userSurvey");
      new SurveyJsonAdapter().writeSurvey(writer, record.userSurvey);
      writer.endObject();
      writer.writeRaw("\n");
      writer.value("logFileId", record.logFileId);
      writer.writeRaw("\n");
      writer.value("logFileName", record.logFileName);
      
   }

   @Override
   public boolean readField (final String name, final JsonReader reader) throws ParseException,
         LocationException, IOException
   {
      if ("deviceInfo".equals(name)) {
         // Each nested object is handed to a new adapter of its own type, and the result is cast
         // to the field's type.
         deviceInfo = (DeviceInfo)new DeviceInfoAdapter().read(reader);
      }
      else if ("usedMapInfo".equals(name)) {
         usedMapInfo = (UsedMapInfo)new UsedMapInfoMessage().read(reader);
      }
      else if ("customerId".equals(name))
         customerId = reader.getText();
      else if ("startDeviceTime".equals(name))
         startDeviceTime = reader.getLongValue();
      else if ("sentDeviceTime".equals(name))
         sentDeviceTime = reader.getLongValue();
      else if ("userSurvey".equals(name))
         userSurvey = (LogDataUserSurvey)new SurveyJsonAdapter().read(reader);
      else if ("logFileId".equals(name))
         logFileId = reader.getText();
      else if ("logFileName".equals(name))
         logFileName = reader.getText();
      else
         return false;

      // True marks the name as handled; unrecognized names return false instead.
      return true;
   }

   @Override
   public void validate () throws MissingFieldException
   {
      // Every field except sentDeviceTime must be present, which matches write, where that is the
      // only key left out when null.
      if (deviceInfo == null)
         throw new MissingFieldException("deviceInfo object is missing");
      if (usedMapInfo == null)
         throw new MissingFieldException("usedMapInfo object is missing");
      if (customerId == null)
         throw new MissingFieldException("customerId object is missing");
      if (startDeviceTime == null)
         throw new MissingFieldException("startDeviceTime object is missing");
      if (userSurvey == null)
         throw new MissingFieldException("userSurvey field is missing");
      if (logFileId == null)
         throw new MissingFieldException("logFileId field is missing");
      if (logFileName == null)
         throw new MissingFieldException("logFileName field is missing");
   }

   @Override
   public Entity build ()
   {
      // The constructor's argument order differs from the field order: the log file id and name
      // come before the survey.
      return new LogFileInfo(deviceInfo, usedMapInfo, customerId, startDeviceTime, sentDeviceTime, logFileId,
            logFileName, userSurvey);
   }

}
